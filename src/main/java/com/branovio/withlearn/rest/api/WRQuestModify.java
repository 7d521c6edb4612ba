/*
 * Builds form requests that change an existing quest and which groups it is shared with. Each
 * method starts from the session cookie list, appends named parameters, and hands the list to a
 * WRBase transport call; parseJson turns the reply into a WOResponse. shareToGroup and
 * delGroupFeed post to the add-group and delete-group endpoints. modifyQuest sends tags, groups,
 * type, numbered content blocks and the answer as one multipart request, so it can carry file
 * content.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.session.Session;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestCreateAnswer;
import com.branovio.withlearn.rest.quest.WOQuestCreateSegment;

import java.util.List;

public class WRQuestModify extends WRBase {

    private static final String URL_QUEST_MODIFY = "/api/quest/modify.do";
    private static final String URL_QUEST_MODIFY_ADDGROUP = "/api/quest/modify/addgroup.do";
    private static final String URL_QUEST_MODIFY_DELGROUP = "/api/quest/modify/delgroup.do";

    /**
     * Each group id becomes its own repeated group_seq entry, and a null list sends only qst_seq.
     */
    public static WOResponse shareToGroup(String qstSeq, List<String> groupSeqs) {

        List<HttpParam> plist;

        // The list returned here is appended to directly and sent as the whole request body, so
        // the cookies come before qst_seq.
        plist = Session.getInstance().getCookies();
        plist.add(RequestParams.param("qst_seq", qstSeq));
        if (groupSeqs != null) {
            for (int i = 0; i < groupSeqs.size(); i++) {
                plist.add(RequestParams.param("group_seq", groupSeqs.get(i)));
            }
        }

        return parseJson(restPOST(getAddress(URL_QUEST_MODIFY_ADDGROUP), plist));
    }

    public static WOResponse delGroupFeed(String qstSeq, String groupSeq) {

        return parseJson(restPOST(
                getAddress(URL_QUEST_MODIFY_DELGROUP),
                Session.getInstance().mergeCookies(
                        RequestParams.param("qst_seq", qstSeq),
                        RequestParams.param("group_seq", groupSeq))));
    }

    public static WOResponse modifyQuest(
            String qstSeq,
            List<String> tagList,
            List<String> groupList,
            WREnum.QTYPE questType,
            List<? extends WOQuestCreateSegment> blockList,
            WOQuestCreateAnswer answer
            ) {

        List<HttpParam> plist;

        plist = Session.getInstance().getCookies();

        plist.add(RequestParams.param("qst_seq", qstSeq));
        if(tagList != null){
            for(int i=0;i<tagList.size();i++){
                plist.add(RequestParams.param("tag_item", tagList.get(i)));
            }
        }
        if(groupList != null){
            for(int i=0;i<groupList.size();i++){
                plist.add(RequestParams.param("group_seq", groupList.get(i)));
            }
        }

        // questType must not be null because name() is called on it, and the enum constant's name
        // is the value sent.
        plist.add(RequestParams.param("qst_type", questType.name()));

        if(blockList != null){
            for(int i=0;i<blockList.size();i++){
                WOQuestCreateSegment q = blockList.get(i);
                WREnum.QDATA type = q.getType();
                // The keys carry the block's own index padded to two digits: getIndex 3 gives
                // block_type_03, block_index_03 and block_item_03, while 12 gives block_item_12.
                // The position in blockList does not decide the number.
                String typeid =  String.format("block_type_%02d", q.getIndex());
                String indexid = String.format("block_index_%02d", q.getIndex());
                String itemid =  String.format("block_item_%02d", q.getIndex());

                plist.add(RequestParams.param(typeid, type.name()));
                plist.add(RequestParams.param(indexid, Integer.toString(q.getIndex())));

                // Choice, text and YouTube blocks send their content value, and every other block
                // type sends its file content instead.
                if(type == WREnum.QDATA.choice ||
                        type == WREnum.QDATA.text ||
                        type == WREnum.QDATA.youtube){
                    plist.add(RequestParams.param(itemid, q.getContent()));
                } else {
                    plist.add(RequestParams.param(itemid, q.getFileContent()));
                }
            }
        }

        // answer must not be null. An explain answer sends its file content under answer_item, and
        // any other type sends its plain content under the same key.
        WREnum.ANSW answertype = answer.getAnswerType();
        plist.add(RequestParams.param("answer_type", answertype.name()));

        if(answertype == WREnum.ANSW.explain){
            plist.add(RequestParams.param("answer_item",
                    answer.getAnswerFileContent()));
        } else {
            plist.add(RequestParams.param("answer_item",
                    answer.getAnswerContent()));
        }

        return parseJson(restMultiPart(getAddress(URL_QUEST_MODIFY), plist));

    }

}
