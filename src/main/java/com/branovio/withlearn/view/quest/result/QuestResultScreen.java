/*
 * Builds a quest result view whose widgets come from AndroidAnnotations view lookups. create
 * stores the context and registers the object with OnViewChangedNotifier. When onViewChanged is
 * called, each inherited widget field is looked up by id and the explain buttons are hidden.
 * render should run only after that, since QuestResultView.render uses those fields, and it first
 * checks that it is on the UI thread.
 */
package com.branovio.withlearn.view.quest.result;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.branovio.withlearn.R;
import com.branovio.withlearn.view.user.UserProfileSection;
import com.branovio.withlearn.view.widget.GrayImageButton;

public final class QuestResultScreen extends QuestResultView implements org.androidannotations.api.view.OnViewChangedListener  
{
    private Context rootContext;
    
    /**
     * Private, so instances come only from create.
     */
    private QuestResultScreen(Context context) {
        this.rootContext = context;
        injectContext();
    }
    
    public static QuestResultScreen create(Context context) {
        return new QuestResultScreen(context);
    }
    
    /**
     * Registration happens while the object is built, so the view lookups in onViewChanged can
     * reach it.
     */
    private void injectContext() 
    {
        org.androidannotations.api.view.OnViewChangedNotifier.registerOnViewChangedListener(this);
        this.context = this.rootContext;
    }

    /**
     * An id that is not found leaves its field null; render skips null borders, null answer
     * sections and a null profile view.
     */
    @Override
    public void onViewChanged(org.androidannotations.api.view.HasViews finder) {
		this.answerLayout = (LinearLayout)finder.internalFindViewById(R.id.wl_quest_answer_layout);
		this.profileView = (UserProfileSection) finder.internalFindViewById(R.id.wl_quest_profile_layout);
        
        this.tagView = (TextView)finder.internalFindViewById(R.id.wl_tag_text);
        this.recommendCountView = (TextView)finder.internalFindViewById(R.id.wl_questinfo_recommend_count);
        this.explainCountView = (TextView)finder.internalFindViewById(R.id.wl_questinfo_explain_count);
        this.commentCountView = (TextView)finder.internalFindViewById(R.id.wl_questinfo_comment_count);

        this.createExplainButton= (GrayImageButton)finder.internalFindViewById(R.id.wl_s01m04_mycreated_click_explaincreate);
        this.viewExplainButton= (GrayImageButton)finder.internalFindViewById(R.id.wl_s01m04_mycreated_click_explainview);
        this.removeExplainButton= (GrayImageButton)finder.internalFindViewById(R.id.wl_s01m04_mycreated_click_explainremove);
        
        this.answerSection = (TableLayout)finder.internalFindViewById(R.id.wl_s05m11_quest_result_answer_section);
        this.myAnswerSection = (TableLayout)finder.internalFindViewById(R.id.wl_s05m11_quest_result_myanswer_section);
        this.topBorder = (View)finder.internalFindViewById(R.id.wl_s05m11_quest_result_border1);
        this.bottomBorder = (View)finder.internalFindViewById(R.id.wl_s05m11_quest_result_border2);
        
        this.explainLayout = (LinearLayout) finder.internalFindViewById(R.id.wl_questinfo_explain_layout);

        // Runs last because it uses the three explain buttons looked up just above, so the screen
        // starts with all three hidden.
        this.hideExplainActions();
    }

    @Override
	public void render() {
        // rendering must happen on the UI thread
        org.androidannotations.api.BackgroundExecutor.checkUiThread();
        // checkUiThread throws when called from another thread, so super.render is reached only on
        // the UI thread.
        super.render();
	}


}
