/*
 * Fetches tag suggestions for a typed keyword, with quest and group lookups sharing one helper
 * that posts the keyword plus session cookies and flattens the reply into a list of tag strings.
 */
package com.branovio.withlearn.rest.api;

import android.util.Log;

import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.tags.WOTags;
import com.branovio.withlearn.rest.tags.WOTagsList;

import java.util.ArrayList;
import java.util.List;

public class WRTag extends WRBase {

    private static final String TAG = "WRTag";

    private static final String URL_TAGS_AUTO_QUEST = "/api/tag/autocomp/quest.do";
    private static final String URL_TAGS_AUTO_GROUP = "/api/tag/autocomp/group.do";

    public static List<String> getQuestTags(String inputString) {
        return getTagsImpl(URL_TAGS_AUTO_QUEST, inputString);
    }

    public static List<String> getGroupTags(String inputString) {
        return getTagsImpl(URL_TAGS_AUTO_GROUP, inputString);
    }

    /**
     * Always returns a list, never null: a missing reply or one not marked successful yields an
     * empty list after logging, so callers need no null check.
     */
    private static List<String> getTagsImpl(String api, String inputString) {
        List<String> outList = new ArrayList<>();
        WOTagsList tags = parseJson(restPOST(getAddress(api),
                Session.getInstance().mergeCookies(RequestParams.param("keyword", inputString)))
                , WOTagsList.class);

        if (tags == null || !tags.isSuccess()) {
            Log.e(TAG, "getTagsImpl::Failed request tags");
            return outList;
        }

        // The tags keep the order of the server's tag list.
        for (WOTags tag : tags.getTagsList()) {
            outList.add(tag.getItem());
        }
        return outList;
    }

}
