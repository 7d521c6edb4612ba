/*
 * Builds quests and lectures through the quest-create screen and checks what a local ApiServer
 * stores, reading quests back through WRQuestFeed. The screen is a RecyclerView of blocks: row()
 * lays it out by hand so rows and their buttons exist, click() presses an enabled button, and
 * edit() drives the editor screen just started, handing it a parcelled copy of its intent and
 * returning its result. pickPhoto() answers the gallery pick from a provider registered under the
 * media store authority, then runs the cropper. editScreen() saves a quest directly through
 * WRQuest and reopens it for editing.
 */
package com.branovio.withlearn.view.account2;

import static com.branovio.withlearn.view.account.AccountJobsTest.type;
import static com.branovio.withlearn.view.account.AccountJobsTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Parcel;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRFileVault;
import com.branovio.withlearn.rest.api.WRQuest;
import com.branovio.withlearn.rest.api.WRQuestFeed;
import com.branovio.withlearn.rest.api.WRSignup;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuest;
import com.branovio.withlearn.rest.quest.WOQuestCreateAnswer;
import com.branovio.withlearn.rest.quest.WOQuestMyFeed;
import com.branovio.withlearn.rest.quest.WOQuestSegment;
import com.branovio.withlearn.session.PreferenceStore;
import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.view.s05.qcreate.WLQcsegData;
import com.branovio.withlearn.view.s05.qcreate.WVQuestChoiceActivity_;
import com.branovio.withlearn.view.s05.qcreate.WVQuestTagActivity_;
import com.branovio.withlearn.view.s05.qcreate.WVQuestTextActivity_;
import com.branovio.withlearn.view.s05.qcreate.WVQuestTitleActivity_;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ApiServer;

/** Creating a lecture from a recorded drawing, and the title rule, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class QuestCreateJobsTest {

    /**
     * A fresh server per test, so each test's list of my quests starts empty.
     */
    private ApiServer server;

    @Before
    public void signUpAndLogIn() throws Exception {
        // Port 0 is passed and the bound port read back for the base address, set before signup.
        server = ApiServer.start(0);
        System.setProperty("withlearn.api.base", "http://127.0.0.1:" + server.port());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        PreferenceStore.getInstance().putString("gcm_push", "push-token");
        WRSignup.doSignup("kim@example.com", "secret1", "Kim");
        assertTrue(Session.getInstance().loginWithCredentials(false, "kim@example.com", "secret1"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** As MainContainerActivity's quest and lecture buttons start it. */
    private static s05m01QuestCreateActivity_ createScreen(boolean lecture) {
        // withLecture picks a lecture or a plain quest; the lecture test and the no-title test
        // pass true.
        return open(s05m01QuestCreateActivity_.intentBuilder(RuntimeEnvironment.getApplication()).withLecture(lecture).get());
    }

    private static s05m01QuestCreateActivity_ open(Intent intent) {
        s05m01QuestCreateActivity_ screen = Robolectric.buildActivity(s05m01QuestCreateActivity_.class, intent).setup().get();
        // Idling lets the screen's posted setup run before its rows are read.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static View row(Activity screen, int position) {
        RecyclerView list = screen.findViewById(R.id.wl_s05m01_list_block);
        // The list is measured and laid out by hand at 480 by 4000 px so the adapter creates its
        // rows; the tall area keeps the rows used here, up to position 4, laid out from the top so
        // child index matches position.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getChildAt(position);
    }

    private static void click(Activity screen, int id) {
        // Laying the list out first makes any button inside a row exist before it is looked up;
        // the enabled check keeps a click on a disabled button from passing silently.
        row(screen, 0);
        View view = screen.findViewById(id);
        assertTrue(view.isEnabled());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The intent as the system hands it to the started screen: marshalled, so the two screens share no object. */
    private static Intent delivered(Intent intent) {
        // The intent is written into a parcel, rewound to the start and read back as a new Intent
        // before the parcel is recycled.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The copy's extras are unmarshalled only when read; the test's class loader lets the
        // app's own parcelable types come back out.
        copy.setExtrasClassLoader(QuestCreateJobsTest.class.getClassLoader());
        return copy;
    }

    /** Opens the editor the screen started, types the text, presses the buttons and hands its result back. */
    private static void edit(Activity screen, Class<? extends Activity> editor, int input, String text, int... buttons) {
        // The screen's next started intent is taken, so each edit must follow straight after the
        // click that opened the editor.
        Intent started = shadowOf(screen).getNextStartedActivity();
        Activity opened = Robolectric.buildActivity(editor, delivered(started)).setup().get();
        type(opened, input, text);
        // Buttons are pressed in the given order, idling after each, for example add then confirm
        // on the tag editor.
        for (int id : buttons) {
            opened.findViewById(id).performClick();
            ShadowLooper.idleMainLooper();
        }
        // The editor's result code and intent reach the screen as the reply to the intent it
        // started.
        shadowOf(screen).receiveResult(started, shadowOf(opened).getResultCode(), shadowOf(opened).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void lectureFromARecordedDrawing() throws Exception {
        s05m01QuestCreateActivity_ screen = createScreen(true);

        // Row 1 opens the text editor for the first block, filled with Fractions.
        row(screen, 1).performClick();
        edit(screen, WVQuestTextActivity_.class, R.id.wl_qcseg_text_input, "Fractions", R.id.wl_qcseg_text_confirm);

        click(screen, R.id.wl_quest_func_create_addlecture);
        // Adding a lecture starts the drawing editor; it is built from that intent as is, given
        // one stroke and saved.
        Intent record = shadowOf(screen).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(s05m12DrawCreateActivity_.class, record).setup().get();
        editor.findViewById(R.id.wl_s05m12_start_record).performClick();
        ShadowLooper.idleMainLooper();
        DrawRecordingTest.stroke(editor.findViewById(R.id.wl_s05m12_drawing_area), 40, 40, 200, 120);
        editor.findViewById(R.id.wl_s05m12_save).performClick();
        ShadowLooper.idleMainLooper();
        // The editor's result intent, from which the saved drawing file is found, is handed back
        // with RESULT_OK.
        shadowOf(screen).receiveResult(record, Activity.RESULT_OK, shadowOf(editor).getResultIntent());

        click(screen, R.id.next_block_btn);
        // Registering uploads the quest; the screen finishes when that is done.
        click(screen, R.id.wl_quest_func_create_click_regist_text);
        waitFor(screen::isFinishing);

        List<WOQuestMyFeed> mine = WRQuestFeed.getMyCreateList().getQuestList();
        // One lecture with two segments, the typed text at index 0.
        assertEquals(1, mine.size());
        assertEquals(WREnum.QTYPE.lecture, mine.get(0).getQuestType());
        assertEquals(2, mine.get(0).getSegments().size());
        assertEquals("Fractions", mine.get(0).getSegments().get(0).getContent());
    }

    /** The gallery's media store, as the picker's result uri reaches it: the picked image's path in its data column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static, set by pickPhoto before the result uri is delivered. Any query, whatever its
         * uri, returns one row holding this path, so exactly one column must be requested, else
         * MatrixCursor rejects the row's length.
         */
        static String picked;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[] {picked});
            return cursor;
        }
        @Override public String getType(Uri uri) { return "image/png"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    /** Picks a photo from the gallery in the photo dialog the screen opened: the picker hands back the image's uri, the cropper its cropped copy. */
    public static void pickPhoto(Activity screen) throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent gallery = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // Registering the provider under MediaStore's authority makes resolver queries on the
        // picked uri reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The path of a fresh 40 by 30 PNG in the screen's cache.
        Gallery.picked = ProfileJobsTest.picture(new File(screen.getCacheDir(), "picked.png")).getPath();
        // The uri only needs the media store authority to reach Gallery, which ignores the rest.
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        Intent crop = shadowOf(screen).getNextStartedActivity();
        // As in ProfileJobsTest, the cropper is only created and its current result fed back.
        ShadowActivity cropper = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop).create().get());
        shadowOf(screen).receiveResult(crop, cropper.getResultCode(), cropper.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Segment types in order, so a quest's block layout is compared in one assertion.
     */
    private static List<WREnum.QDATA> types(WOQuest quest) {
        List<WREnum.QDATA> types = new ArrayList<>();
        for (WOQuestSegment segment : quest.getSegments()) {
            types.add(segment.getType());
        }
        return types;
    }

    @Test
    public void choiceQuestWithTextPhotoAndTagsIsFoundInTheFeed() throws Exception {
        s05m01QuestCreateActivity_ screen = createScreen(false);
        row(screen, 1).performClick();
        // Title Fractions, then a text block, a gallery photo and the choices.
        edit(screen, WVQuestTitleActivity_.class, R.id.wl_qcseg_text_input, "Fractions", R.id.wl_qcseg_text_confirm);
        click(screen, R.id.wl_quest_func_create_click_addtext);
        edit(screen, WVQuestTextActivity_.class, R.id.wl_qcseg_text_input, "Which is larger?", R.id.wl_qcseg_text_confirm);
        click(screen, R.id.wl_quest_func_create_click_addphoto);
        pickPhoto(screen);
        click(screen, R.id.wl_quest_func_create_click_addchoice);
        // Two choices on separate lines with a blank line between end up as two choice blocks, 1/2
        // and 2/3.
        edit(screen, WVQuestChoiceActivity_.class, R.id.wl_qcseg_text_input, "1/2\n\n2/3", R.id.wl_qcseg_text_confirm);
        // The first choice row is numbered with the circled numeral ①.
        assertEquals("①", ((TextView) row(screen, 4).findViewById(R.id.wl_qcseq_choice_index_txt)).getText().toString());

        click(screen, R.id.next_block_button);
        // Between the two next steps the second choice is marked as the answer, stored as 2.
        click(screen, R.id.wl_answer_choice_button_2);
        click(screen, R.id.next_block_button);
        click(screen, R.id.wl_quest_func_create_click_settags);
        // On the tag editor, math is typed, added, then confirmed.
        edit(screen, WVQuestTagActivity_.class, R.id.wl_qcseg_tag_input, "math", R.id.wl_qcseg_tag_add, R.id.wl_qcseg_tag_confirm);
        click(screen, R.id.wl_quest_func_create_click_regist_text);
        waitFor(screen::isFinishing);

        // The quest is looked up by its tag math.
        List<WOQuestMyFeed> found = WRQuestFeed.getMyCreateList(1, 10, "math").getQuestList();
        assertEquals(1, found.size());
        WOQuestMyFeed quest = found.get(0);
        assertEquals(WREnum.QTYPE.choice, quest.getQuestType());
        assertEquals("2", quest.getAnswer().getAnswerContent());
        // Segments come back in the order built: title, text, image and the two choices.
        assertEquals(Arrays.asList(WREnum.QDATA.text, WREnum.QDATA.text, WREnum.QDATA.image, WREnum.QDATA.choice, WREnum.QDATA.choice), types(quest));
        assertEquals("Which is larger?", quest.getSegments().get(1).getContent());
        assertEquals("2/3", quest.getSegments().get(4).getContent());
        File photo = WRFileVault.getFile(screen, quest.getSegments().get(2).getContent());
        // The stored photo is 30 px wide, not the picked image's 40, so what was uploaded is the
        // cropper's output.
        assertEquals(30, BitmapFactory.decodeFile(photo.getPath()).getWidth());
    }

    @Test
    public void textAnswerQuestIsFoundInTheFeed() throws Exception {
        s05m01QuestCreateActivity_ screen = createScreen(false);
        row(screen, 1).performClick();
        edit(screen, WVQuestTitleActivity_.class, R.id.wl_qcseg_text_input, "Capital of France?", R.id.wl_qcseg_text_confirm);
        click(screen, R.id.next_block_button);
        // The second item of the type dialog switches to a typed answer; the list is laid out
        // again so the answer input exists before typing.
        click(screen, R.id.wl_qcseg_btn_changetype);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        row(screen, 0);
        type(screen, R.id.wl_answer_text_input, "Paris");
        click(screen, R.id.next_block_button);
        click(screen, R.id.wl_quest_func_create_click_regist_text);
        waitFor(screen::isFinishing);

        List<WOQuestMyFeed> mine = WRQuestFeed.getMyCreateList().getQuestList();
        assertEquals(1, mine.size());
        assertEquals(WREnum.ANSW.text, mine.get(0).getAnswer().getAnswerType());
        assertEquals("Paris", mine.get(0).getAnswer().getAnswerContent());
    }

    /**
     * A block as the create call takes it: type, text content and an optional file; editScreen
     * sets the index.
     */
    private static WLQcsegData block(WREnum.QDATA type, String content, File file) {
        WLQcsegData block = new WLQcsegData();
        block.setType(type);
        block.setContent(content);
        block.setFileContent(file);
        return block;
    }

    /** A choice quest saved through the app's create call, opened for editing as my quest's info screen opens it. */
    private static s05m01QuestCreateActivity_ editScreen(WLQcsegData... blocks) throws Exception {
        // Indices start at 1, in argument order.
        for (int i = 0; i < blocks.length; i++) {
            blocks[i].setIndex(i + 1);
        }
        WOQuestCreateAnswer answer = new WOQuestCreateAnswer();
        answer.setAnswerType(WREnum.ANSW.choice);
        // The saved answer is choice 1.
        answer.setAnswerContent("1");
        assertTrue(WRQuest.createQuest(Arrays.asList("math"), null, WREnum.QTYPE.choice, Arrays.asList(blocks), answer).isSuccess());
        // With a fresh account per test, the only quest in my list is the one just saved.
        WOQuest saved = WRQuestFeed.getMyCreateList().getQuestList().get(0);
        // The quest goes in as an extra and the intent is parcelled first, so the screen gets its
        // own copy.
        s05m01QuestCreateActivity_ screen = open(delivered(s05m01QuestCreateActivity_.intent(RuntimeEnvironment.getApplication()).quest(saved).get()));
        // Loading the quest into the rows finishes asynchronously; the register button appearing
        // marks it done.
        waitFor(() -> row(screen, 0) != null && screen.findViewById(R.id.wl_quest_func_create_click_regist_text) != null);
        return screen;
    }

    @Test
    public void myQuestIsEditedAndKeepsItsPhotoAndTags() throws Exception {
        File photo = ProfileJobsTest.picture(File.createTempFile("photo", ".png"));
        s05m01QuestCreateActivity_ screen = editScreen(block(WREnum.QDATA.text, "Fractions", null),
                block(WREnum.QDATA.image, null, photo), block(WREnum.QDATA.choice, "1/2", null), block(WREnum.QDATA.choice, "2/3", null));
        // The sequence is kept to show later that saving updates this quest rather than adding
        // one.
        String seq = WRQuestFeed.getMyCreateList().getQuestList().get(0).getQuestSeq();

        // Edit mode is switched on first; with a title present, next is enabled at once.
        click(screen, R.id.wl_qcseg_btn_modify_quest);
        row(screen, 0);
        assertTrue(screen.findViewById(R.id.next_block_button).isEnabled());
        row(screen, 1).performClick();
        // Only the title changes, to Halves; the two next presses then walk past the other steps
        // unchanged.
        edit(screen, WVQuestTitleActivity_.class, R.id.wl_qcseg_text_input, "Halves", R.id.wl_qcseg_text_confirm);
        click(screen, R.id.next_block_button);
        click(screen, R.id.next_block_button);
        click(screen, R.id.wl_quest_func_create_click_regist_text);
        waitFor(screen::isFinishing);

        List<WOQuestMyFeed> mine = WRQuestFeed.getMyCreateList().getQuestList();
        assertEquals(1, mine.size());
        WOQuestMyFeed quest = mine.get(0);
        assertEquals(seq, quest.getQuestSeq());
        assertEquals("Halves", quest.getSegments().get(0).getContent());
        assertEquals(Arrays.asList(WREnum.QDATA.text, WREnum.QDATA.image, WREnum.QDATA.choice, WREnum.QDATA.choice), types(quest));
        // The photo is still 40 px wide, the original file, since this quest was saved without
        // cropping and editing left it as it was.
        assertEquals(40, BitmapFactory.decodeFile(WRFileVault.getFile(screen, quest.getSegments().get(1).getContent()).getPath()).getWidth());
        // Tags and answer survive the edit.
        assertEquals(Arrays.asList("math"), quest.getTagList());
        assertEquals("1", quest.getAnswer().getAnswerContent());
    }

    @Test
    public void aPhotoOfTheEditedQuestOpensBig() throws Exception {
        File photo = ProfileJobsTest.picture(File.createTempFile("photo", ".png"));
        s05m01QuestCreateActivity_ screen = editScreen(block(WREnum.QDATA.text, "Fractions", null),
                block(WREnum.QDATA.image, null, photo), block(WREnum.QDATA.choice, "1/2", null));
        // The photo's image view opens the big image screen; its bitmap field is set once loading
        // finishes, at the stored width of 40.
        row(screen, 0).findViewById(R.id.wl_qsegment_image).performClick();
        s05m14BigImageActivity_ big = Robolectric.buildActivity(s05m14BigImageActivity_.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        waitFor(() -> big.bitmap != null);
        assertEquals(40, big.bitmap.getWidth());
    }

    @Test
    public void aQuestWithNoTitleIsRefused() throws Exception {
        // Only choice blocks, no text block.
        s05m01QuestCreateActivity_ screen = editScreen(block(WREnum.QDATA.choice, "1/2", null), block(WREnum.QDATA.choice, "2/3", null));
        click(screen, R.id.wl_quest_func_create_click_regist_text);
        TextView[] message = new TextView[1];
        // The refusal comes as a dialog; the wait captures its message view once it exists.
        waitFor(() -> (message[0] = ShadowDialog.getLatestDialog().findViewById(android.R.id.message)) != null);
        assertEquals(screen.getString(R.string.s05m01_regist_error_notitle), message[0].getText().toString());
        // The screen stays open with its blocks.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void noTitleNoNextStep() throws Exception {
        s05m01QuestCreateActivity_ screen = createScreen(true);
        // A new lecture without a title keeps next disabled.
        row(screen, 0);
        assertFalse(screen.findViewById(R.id.next_block_btn).isEnabled());
        // A result with an empty qstTitleObj extra is delivered under request code 5815; next
        // stays disabled, and row() lays the list out again so the button shows the new state.
        screen.onActivityResult(5815, Activity.RESULT_OK, new Intent().putExtra("qstTitleObj", ""));
        row(screen, 0);
        assertFalse(screen.findViewById(R.id.next_block_btn).isEnabled());
        // A non-empty title enables next.
        screen.onActivityResult(5815, Activity.RESULT_OK, new Intent().putExtra("qstTitleObj", "Fractions"));
        row(screen, 0);
        assertTrue(screen.findViewById(R.id.next_block_btn).isEnabled());
    }
}
