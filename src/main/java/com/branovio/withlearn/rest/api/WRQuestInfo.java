/*
 * Fetches details about a single question through three POST lookups: its content, the creator's
 * view of it, and its results within a group. Each call merges the question key into the Session's
 * parameters, adding the group key for results, and parses the reply into its own result class.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoContent;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoMyCreate;
import com.branovio.withlearn.rest.quest.info.WOQuestInfoResult;
import com.branovio.withlearn.session.Session;

import java.util.List;

public class WRQuestInfo extends WRBase
{
  private static final String URL_QUEST_INFO_CONTENT = "/api/quest/info/getcontent.do";
  private static final String URL_QUEST_INFO_MYCREATE = "/api/quest/info/getmycreate.do";
  private static final String URL_QUEST_INFO_RESINFO = "/api/quest/info/getresinfo.do";
  
  public static WOQuestInfoContent getContent(String questSeq)
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().mergeCookies( RequestParams.create( "quest_seq", questSeq ) );

    return parseJson( restPOST( getAddress( URL_QUEST_INFO_CONTENT ),  v_params ), WOQuestInfoContent.class );
  }
  
  public static WOQuestInfoMyCreate getMyCreate(String questSeq)
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().mergeCookies( RequestParams.create( "quest_seq", questSeq ) );
    
    return parseJson( restPOST( getAddress( URL_QUEST_INFO_MYCREATE ),  v_params ), WOQuestInfoMyCreate.class );
  }
  
  /**
   * The only lookup here that needs a group key as well as the question key.
   */
  public static WOQuestInfoResult getResultInfo(String questSeq, String groupSeq)
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().mergeCookies( RequestParams.create( "quest_seq", questSeq ),
                                                   RequestParams.create( "group_seq", groupSeq ) );
    
    return parseJson( restPOST( getAddress( URL_QUEST_INFO_RESINFO ),  v_params ), WOQuestInfoResult.class );
  }
}
