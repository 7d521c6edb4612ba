/*
 * Lets the user build a list of tags for a quest and returns it to the caller. Typing looks up
 * matching tags and fills a suggestion list. Picking a suggestion or pressing Enter adds that text
 * as a tag, and clicking a shown tag removes it. The list tags is the shared state: the tag view
 * mirrors it, each add or remove updates both together, and confirm sends the whole list back
 * under the key "taglist" with RESULT_OK.
 */
package com.branovio.withlearn.view.s05.qcreate;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.rest.api.WRTag;
import com.branovio.withlearn.util.BaseActivity;
import com.branovio.withlearn.util.ToolbarHelper;
import com.greenfrvr.hashtagview.HashtagView;

import java.util.ArrayList;
import java.util.List;

public class QuestTagActivity extends BaseActivity {
    HashtagView tagView;
    EditText tagInput;
    ListView suggestList;
    ArrayAdapter<String> suggestAdapter;

    /**
     * Tags in the order they were added, with no duplicates; this is the list given to the tag
     * view and returned by confirm.
     */
    ArrayList<String> tags = new ArrayList<>();
    /**
     * Backing list of suggestAdapter; it is changed in place and the adapter notified, so the
     * adapter must keep this same instance.
     */
    List<String> suggestions = new ArrayList<>();

    /**
     * Expects tagView, tagInput and suggestList to be assigned already, and wires each of them to
     * the shared lists and listeners.
     */
    void setupViews() {
        ToolbarHelper uiToolbar = ToolbarHelper.createFor(this);
        addToStack(uiToolbar.applyCloseNavIcon());
        uiToolbar.setBackgroundRes(R.drawable.etc1_title);
        uiToolbar.setTitle(R.string.wl_qcseg_tagview_title);

        tagView.setData(tags);
        tagView.addOnTagClickListener(removeListener);

        suggestAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, suggestions);
        suggestList.setAdapter(suggestAdapter);
        suggestList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The selection is read before the setText below, because clearing the input fires
                // inputWatcher, which empties suggestions.
                String selected = suggestions.get(pos);
                addTag(selected);

                tagInput.setText("");
                suggestions.clear();
                suggestAdapter.notifyDataSetChanged();
            }
        });
        suggestAdapter.notifyDataSetChanged();

        tagInput.setOnKeyListener(keyListener);
        tagInput.addTextChangedListener(inputWatcher);
    }

    void onReady() {

    }

    void cancel() {
        finish();
    }

    void confirm() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("taglist", tags);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * The first tag goes in through setData with the whole list, later ones through addItem; the
     * duplicate check only matters once the list has entries.
     */
    private void addTag(String text) {
        if (tags.isEmpty()) {
            tags.add(text);

            tagView.setData(tags);
        } else {
            if (tags.contains(text)) return;
            tags.add(text);

            tagView.addItem(text);
        }
    }

    /**
     * Looks up tags matching the query q and replaces the shown suggestions with them.
     */
    void loadSuggestions(String q) {
        List<String> tags = WRTag.getQuestTags(q);
        showSuggestions(tags);
    }

    void showSuggestions(List<String> tags) {
        // A null or empty result leaves the list empty, which is how cleared input hides all
        // suggestions.
        suggestions.clear();
        if (tags != null && tags.size() > 0)
            suggestions.addAll(tags);

        suggestAdapter.notifyDataSetChanged();
    }

    /**
     * Adds whatever is typed as a tag and empties the input; empty text adds nothing.
     */
    protected void commitInput() {
        String text = tagInput.getText().toString();
        if (text.length() > 0) {
            addTag(text);
            tagInput.setText("");
        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            //ignore
        }

        // Each change queries with the full current text, not just the changed range; e.g. typing
        // "ma" and then "t" queries "ma" and then "mat".
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            String text = tagInput.getText().toString();
            if (text.isEmpty()) {
                showSuggestions(null);
            } else {
                loadSuggestions(text);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            //ignore
        }
    };

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int i, KeyEvent keyEvent) {
            // Only an Enter key press is handled; key releases and other keys pass through
            // untouched.
            if (!(keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                    i == KeyEvent.KEYCODE_ENTER)) {
                return false;
            }

            String text = tagInput.getText().toString(); //입력 문자
            if (text.length() > 0) {
                addTag(text);
                tagInput.setText("");
            }
            // Returns false even after adding a tag, so the key event still goes on to the default
            // handling.
            return false;
        }
    };

    /**
     * Removing the last tag resets the view with the empty list instead of removing one item,
     * which matches how addTag puts in the first tag.
     */
    HashtagView.TagsClickListener removeListener = new HashtagView.TagsClickListener() {
        @Override
        public void onItemClicked(Object o) {
            tags.remove(o);

            if (tags.isEmpty())
                tagView.setData(tags);
            else
                tagView.removeItem(o);
        }
    };
}
