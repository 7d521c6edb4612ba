/*
 * Reports and reads view statistics for a quest within a group. Every method posts the same two
 * fields, group_seq and quest_seq, without session cookies, and the methods differ only in
 * endpoint and in the class parseJson fills. registViewed records a view and returns a plain
 * WOResponse, while the other three read viewed, basic and advanced figures into their own result
 * types.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.statistics.WOStatisticsAdvance;
import com.branovio.withlearn.rest.statistics.WOStatisticsBasic;
import com.branovio.withlearn.rest.statistics.WOStatisticsViewResult;

public class WRStatistics extends WRBase {

    private static final String URL_STATICS_REGIST_VIEWED = "/api/statics/regist_viewed.do";
    private static final String URL_STATICS_GET_VIEWED = "/api/statics/get_viewed.do";
    private static final String URL_STATICS_BASIC_VIEW = "/api/statics/basic/view.do";
    private static final String URL_STATICS_ADVANCE_VIEW = "/api/statics/advance/view.do";

    public static WOResponse registViewed(String groupSeq, String qstSeq) {

        // The quest id goes out under quest_seq here, not the qst_seq key used by the quest-modify
        // calls.
        return parseJson(restPOST(getAddress(URL_STATICS_REGIST_VIEWED),
                RequestParams.list(
                        RequestParams.param("group_seq", groupSeq),
                        RequestParams.param("quest_seq", qstSeq)
                )));
    }

    /**
     * This sends the same request as registViewed but to the read endpoint, and only the parsed
     * result class differs.
     */
    public static WOStatisticsViewResult getViewed(String groupSeq, String qstSeq) {

        return parseJson(restPOST(getAddress(URL_STATICS_GET_VIEWED),
                RequestParams.list(
                        RequestParams.param("group_seq", groupSeq),
                        RequestParams.param("quest_seq", qstSeq)
                )), WOStatisticsViewResult.class);
    }

    public static WOStatisticsBasic getBasic(String groupSeq, String qstSeq) {

        return parseJson(restPOST(getAddress(URL_STATICS_BASIC_VIEW),
                RequestParams.list(
                        RequestParams.param("group_seq", groupSeq),
                        RequestParams.param("quest_seq", qstSeq)
                )), WOStatisticsBasic.class);
    }

    public static WOStatisticsAdvance getAdvance(String groupSeq, String qstSeq) {

        return parseJson(restPOST(getAddress(URL_STATICS_ADVANCE_VIEW),
                RequestParams.list(
                        RequestParams.param("group_seq", groupSeq),
                        RequestParams.param("quest_seq", qstSeq)
                )), WOStatisticsAdvance.class);
    }
}
