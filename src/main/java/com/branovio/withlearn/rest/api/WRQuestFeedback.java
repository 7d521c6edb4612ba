/*
 * Handles feedback on a question: posting replies, posting explanation files, removing a feedback
 * entry and reading the reply list. Replies and explanations go multipart because they may carry a
 * file under explain_item, while removal and listing are plain POSTs. Each call starts from the
 * Session's parameters. The list call adds an offset only when it is 0 or above.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.quest.feedback.WOQuestFeedbackList;
import com.branovio.withlearn.session.Session;

import java.io.File;
import java.util.List;

public class WRQuestFeedback extends WRBase
{
  /**
   * Default offset that leaves the field out; here any value at or below it is dropped.
   */
  private static final int NO_OFFSET = -1;
  
  private static final String URL_QUEST_FEEDBACK_REPLY   = "/api/quest/feedback/reply.do";
  private static final String URL_QUEST_FEEDBACK_EXPLAIN = "/api/quest/feedback/explain.do";
  private static final String URL_QUEST_FEEDBACK_REMOVE  = "/api/quest/feedback/remove.do";
  private static final String URL_QUEST_FEEDBACK_LIST    = "/api/quest/feedback/list.do";
  
  /**
   * qst_seq and group_seq are always sent, while reply text, parent key and file are each added
   * only when non-null, so one call can send text, a file, or both.
   */
  public static WOResponse registReply( String p_qstSeq   , String p_groupSeq ,
                                             String p_replyTxt , String p_parentSeq,
                                             File   p_replyFile)
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().getCookies();
    v_params.add( RequestParams.create( "qst_seq"   , p_qstSeq   ) );
    v_params.add( RequestParams.create( "group_seq" , p_groupSeq ) );

    if (p_replyTxt != null)
      v_params.add( RequestParams.create( "reply_txt" , p_replyTxt ) );
    if (p_parentSeq != null)
      v_params.add( RequestParams.create( "parent_seq" , p_parentSeq ) );
    if (p_replyFile != null)
      v_params.add( RequestParams.create( "explain_item" , p_replyFile ) );

    return parseJson( restMultiPart(getAddress(URL_QUEST_FEEDBACK_REPLY), v_params) );
  }
  
  /**
   * Unlike registReply, every field is passed unconditionally, including the file and the parent
   * key.
   */
  public static WOResponse registExplain( String p_qstSeq   , String p_groupSeq,
                                          String p_parentSeq, File   p_replyFile)
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().mergeCookies( RequestParams.create( "qst_seq"   , p_qstSeq   ),
                                                   RequestParams.create( "group_seq", p_groupSeq ),
                                                   RequestParams.create( "explain_item", p_replyFile ),
                                                   RequestParams.create( "parent_seq", p_parentSeq ) );
    
    return parseJson( restMultiPart(getAddress(URL_QUEST_FEEDBACK_EXPLAIN),  v_params ) );
  }
  
  public static WOResponse removeFeedback( String p_feedback )
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().mergeCookies( RequestParams.create( "feedback_seq" , p_feedback ) );

    return parseJson( restPOST(getAddress(URL_QUEST_FEEDBACK_REMOVE), v_params) );
  }

  /**
   * Passes NO_OFFSET for both ends, so neither soffset nor eoffset is sent.
   */
  public static WOQuestFeedbackList getReplyList(String p_qstSeq ,  String p_groupSeq )
  {
    return getReplyList( p_qstSeq , p_groupSeq , NO_OFFSET , NO_OFFSET );
  }
  
  public static WOQuestFeedbackList getReplyList(String p_qstSeq   , String p_groupSeq,
                                               int    p_soffset, int    p_eoffset )
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().getCookies();
    v_params.add( RequestParams.create( "qst_seq" , p_qstSeq   ) );
    v_params.add( RequestParams.create( "group_seq" , p_groupSeq ) );
    
    // Uses a greater-than test, so 0 is sent as soffset=0 while -1 or any lower value is dropped;
    // WRQuestFeed, by contrast, drops only exactly -1.
    if( p_soffset > NO_OFFSET ) v_params.add( RequestParams.create( "soffset" , Integer.toString( p_soffset ) ) );
    if( p_eoffset > NO_OFFSET ) v_params.add( RequestParams.create( "eoffset" , Integer.toString( p_eoffset ) ) );
    
    return parseJson( restPOST( getAddress(URL_QUEST_FEEDBACK_LIST), v_params ), WOQuestFeedbackList.class );
  }
}
