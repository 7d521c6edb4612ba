/*
 * Lets the user create a new group, or edit an existing one, by entering a name, a description,
 * tags and a picture. setupViews wires the toolbar, the photo import, the tag chips and the input
 * listeners. When editingGroup is already set, it also fetches that group and fills the form. A
 * picture reaches the screen either through photoCaptureListener or, with cropping on, through
 * cropListener, the crop screen and onActivityResult; each path stores the file in the static
 * imageFile and shows it in previewImage. The name watcher keeps canSubmit current and refreshes
 * the menu, and submitGroup sends the form as a create or modify request, closing the screen on
 * success.
 */
package com.branovio.withlearn.view.s02;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRImage;
import com.branovio.withlearn.rest.api.WRGroup;
import com.branovio.withlearn.rest.api.WRGroupModify;
import com.branovio.withlearn.rest.api.WRTag;
import com.branovio.withlearn.rest.group.WOGroupMyGroup;
import com.branovio.withlearn.rest.group.WOGroupMyGroupList;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.StatusBarUtil;
import com.branovio.withlearn.util.ToastUtils;
import com.branovio.withlearn.util.ToolbarHelper;
import com.branovio.withlearn.view.photo.PhotoImportModel;
import com.greenfrvr.hashtagview.HashtagView;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CreateGroupActivity extends BaseActivity {

    /**
     * These fields are static because the static listeners below can reach the screen only through
     * them. A value set by one instance is still seen by the next, so setupViews clears imageFile.
     */
    static File imageFile;

    /**
     * Activity that cropListener starts the crop screen from. It is set in setupViews and cleared
     * in onDestroy only while it still points at this instance.
     */
    static Activity hostActivity;

    /**
     * Set to true in setupViews and handed to photoHelper together with cropListener.
     */
    boolean cropEnabled;

    /**
     * Drives the enabled state of the submit menu item in onPrepareOptionsMenu. It becomes true
     * once the name field is non-empty or an edited group has loaded.
     */
    boolean canSubmit = false;
    boolean isBusy = false;

    int requestCount = 0;

    EditText nameInput;

    EditText descInput;

    AutoCompleteTextView tagInput;

    HashtagView tagView;

    float tagSpacing;

    /**
     * Static so the static listeners can draw into it; onDestroy clears it together with
     * hostActivity.
     */
    static ImageView previewImage;

    PhotoImportModel photoHelper;

    /**
     * Non-null means editing: setupViews loads its details, submitGroup sends a modify request for
     * its seq, and the menu item gets the modify title. The toolbar title follows isEditMode
     * instead, which is set independently.
     */
    WOGroupMyGroup editingGroup;

    boolean isEditMode = false;

    /**
     * Tags shown in tagView. Enter adds a tag unless it is already present, and clicking a chip
     * removes it.
     */
    List<String> tags;

    ToolbarHelper toolbar;

    /**
     * Takes a finished import and makes it the group picture.
     */
    public static PhotoImportModel.ImportListener photoCaptureListener = new PhotoImportModel.ImportListener() {
        @Override
        public void onImported(File file) {
            // A null or missing file is ignored, and any earlier imageFile is kept.
            if(file != null && file.exists()) {
                imageFile = file;
                WRImage r = new WRImage(imageFile);
                r.inject(previewImage);
            }
        }
    };

    /**
     * Opens the crop screen with guidelines on for the imported file. It starts from hostActivity,
     * so the crop result comes back to that activity's onActivityResult. A missing file is
     * ignored.
     */
    public static PhotoImportModel.CropListener cropListener = new PhotoImportModel.CropListener() {
        @Override
        public void onCropped(File file) {
            if(file.exists()) {
                CropImage.activity(Uri.fromFile(file))
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .start(hostActivity);
            }
        }
    };

    void setupViews() {
        //load toolbar
        toolbar = ToolbarHelper.createFor(this);

        hostActivity = this;
        // Reset because imageFile is static. Without this, a picture chosen on an earlier instance
        // would be sent with this group.
        imageFile = null;
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.wl_group_status_bar_color));

        if(isEditMode) {
            toolbar.setTitle(R.string.mFixGroupTxt);
        } else {
            toolbar.setTitle(R.string.mCreateGroupTxt);
        }

        toolbar.setBackgroundRes(R.drawable.group_title);
        addToStack(
                toolbar.applyDefaultNavIcon(
                )
        );

        cropEnabled = true;
        photoHelper.setImportListener(photoCaptureListener);
        photoHelper.setCropEnabled(cropEnabled);
        photoHelper.setCropListener(cropListener);

        tags = new ArrayList<String>();
        tagView.setRowGravity(Gravity.LEFT);
        tagView.setBackgroundDrawable(R.drawable.btn_corner_radius_tag);
        tagView.setItemTextColor(Color.WHITE);
        tagView.setDynamicMode(true);
        // clicking a tag removes it
        tagView.addOnTagClickListener(new HashtagView.TagsClickListener(){
            public void onItemClicked(Object s){
                // Stops at the first equal entry, so the list and the chip view lose exactly one
                // item.
                for(int i = 0; i < tags.size(); i ++) {
                    if(tags.get(i).equals(s)) {
                        tags.remove(i);
                        tagView.removeItem(s);
                        break;
                    }
                }
            }
        });

        nameInput.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start,
                                       int count, int after) {
            }
            public void onTextChanged(CharSequence s, int start,
                                       int before, int count) {

            }
            public void afterTextChanged(Editable s) {
                // Any non-empty text, even spaces only, enables submit. invalidateOptionsMenu then
                // reruns onPrepareOptionsMenu, so the item's enabled state follows the field.
                if(nameInput.getText().toString().length() > 0) {
                    canSubmit = true;
                    Log.i("CreateGroup", "name string ok");
                } else {
                    canSubmit = false;
                    Log.i("CtreateGroup", "name string zero");
                }
                invalidateOptionsMenu();
            }
        });

        tagInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence sequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int i, int i1, int i2) {
                // Each change fetches suggestions for the whole current text on the calling thread
                // and replaces the dropdown's adapter.
                loadTagSuggestions(tagInput.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        tagInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event of Enter is handled, so one press adds a tag once.
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    switch (keyCode)
                    {
                        case KeyEvent.KEYCODE_ENTER:
                            String input = tagInput.getText().toString();
                            // Empty input is ignored. A duplicate is not added, but the field is
                            // still cleared: with tags [math], typing math and pressing Enter
                            // leaves tags as [math] and empties the field.
                            if(input.length() > 0) {
                                boolean add_ok = true;
                                for(String t : tags) {
                                    if(t.equals(input)) {
                                        add_ok = false;
                                    }
                                }

                                if(add_ok) {
                                    tags.add(input);
                                    tagView.setData(tags);
                                }
                                tagInput.setText("");
                            }
                            break;

                        default:
                            break;
                    }
                }

                // Returning false lets the default key handling run as well.
                return false;
            }
        });

        // editingGroup has to be set before setupViews runs for the form to be filled.
        if(editingGroup != null) {
            loadGroupForEdit();
        }
    }

    void loadGroupForEdit() {
        Log.i("CreateGroup", "modify group start");
        // Asks for the group list by this group's seq and handles the reply on the same thread.
        WOGroupMyGroupList list = WRGroup.getMyGroupList(editingGroup.getSeq());
        onGroupLoaded(list);
    }

    void onGroupLoaded(WOGroupMyGroupList resultList) {
        if(resultList.isSuccess()) {
            List<WOGroupMyGroup> list = resultList.getGroupList();
            // Only the first entry is used. Its fields are copied into editingGroup, so
            // submitGroup later sends the returned seq.
            if(list.get(0)!=null) {
                this.editingGroup.setSeq(list.get(0).getSeq());
                this.editingGroup.setName(list.get(0).getName());
                this.editingGroup.setThumb(list.get(0).getThumb());
                this.editingGroup.setDesc(list.get(0).getDesc());
                this.editingGroup.setTag(list.get(0).getTag());

                editingGroup.getThumb().inject(previewImage);
                // The name is locked while editing. setText still fires the name watcher, which
                // keeps canSubmit true for a non-empty name.
                nameInput.setEnabled(false);
                nameInput.setText(editingGroup.getName());
                descInput.setText(editingGroup.getDesc());
                // Appends to whatever tags already holds.
                tags.addAll(editingGroup.getTag());
                tagView.setData(tags);
                canSubmit = true;
            }
        }
    }

    protected void loadTagSuggestions(String partial) {
        List<String> sugList = WRTag.getGroupTags(partial);
        showTagSuggestions(sugList);
    }

    protected void showTagSuggestions(List<String> tsTxts) {
        ArrayAdapter adapter = new ArrayAdapter<String> (this, android.R.layout.simple_list_item_1, tsTxts);
        tagInput.setAdapter(adapter);
    }

    /**
     * Both camera and gallery just open the photo helper's import dialog.
     */
    public void openCamera() {
        showPhotoPicker();
    }

    public void openGallery() {
        showPhotoPicker();
    }

    protected void showPhotoPicker() {
        photoHelper.showImportDialog(this);
    }

    /**
     * Hands a camera result to the helper under its camera request code so it can finish the
     * import.
     */
    public void onCameraResult(int result, Intent data) {
        photoHelper.handleActivityResult(PhotoImportModel.REQUEST_CODE_FILE_CAMERA, result, data);
    }

    public void onGalleryResult(int result, Intent data)  {

        photoHelper.handleActivityResult(PhotoImportModel.REQUEST_CODE_FILE_GALLERY, result, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 203: crop activity request, 204: crop error result
        if(requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // On success the cropped file replaces imageFile. On the crop error code the error is
            // logged and shown in a toast. Any other result code, such as a cancel, keeps the
            // previous picture.
            if(resultCode == RESULT_OK) {
                // crop ok
                String rawUrl = result.getUri().toString();
                String[] items = rawUrl.split("file://");
                String correctedUrl = items[1];
                imageFile = new File(correctedUrl);
                WRImage croppedImage = new WRImage(imageFile);
                croppedImage.inject(previewImage);
            } else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // crop error
                Exception error = result.getError();
                Log.e("CreateGroup", "crop failed", error);
                ToastUtils.postToast(this, String.valueOf(error), Gravity.CENTER);
            }
        }
    }

    void closeScreen() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have set these statics in its own setupViews. Clearing them
        // only when they still belong to this instance leaves that newer screen working.
        if(hostActivity == this) {
            hostActivity = null;
            previewImage = null;
        }
        super.onDestroy();
    }

    /**
     * Sends the form on the calling thread, together with imageFile, which stays null when no
     * picture was chosen. It uses a create request when editingGroup is null and a modify request
     * for its seq otherwise.
     */
    public void submitGroup() {
        WOResponse response;
        String name = nameInput.getText().toString();
        String desc = descInput.getText().toString();
        if(this.editingGroup == null) {
            // create a new group
            response = WRGroup.createGroup(name, tags, desc, imageFile);
        } else {
            // modify mode
            response = WRGroupModify.setProp(editingGroup.getSeq(), imageFile, name, desc, tags);
        }

        // validate result
        if(response.isSuccess()) {
            finish();
        } else {
            String resultCode = response.getResultCode();
            // Only the DUPL code is reported to the user; on any other failure the screen simply
            // stays open.
            if(resultCode.equals("DUPL")) {
                // group is duplicate
                showDuplicateError();
            }
        }
    }

    void showDuplicateError() {
        ToastUtils.postToast(this, getString(R.string.mGroupDupl), Gravity.CENTER);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem actionItem;
        actionItem = menu.findItem(R.id.s02m01_submit);
        // The enabled state follows canSubmit; the name watcher's invalidateOptionsMenu brings the
        // menu back here.
        actionItem.setEnabled(canSubmit);

        // The title depends on editingGroup, not on isEditMode.
        if(editingGroup == null){
            actionItem.setTitle(R.string.mPostTxt);
        }else{
            actionItem.setTitle(R.string.mModifyTxt);
        }
        return super.onPrepareOptionsMenu(menu);
    }
}
