/*
 * Wraps the question endpoints: marking a question as favorite, best or review, adding and
 * deleting explanations, deleting questions, sharing, and creating new questions. Each method
 * combines the Session's parameters with its own named fields and sends them with restPOST, or
 * with restMultiPart when a file may be included. It returns what parseJson makes of the reply.
 * Calls that only report an outcome return the base WOResponse, while sharing, the shared list and
 * creation ask parseJson for a specific result class. createQuest is the only method that builds a
 * variable-length request: tag and group lists become repeated fields and each content segment
 * becomes a numbered block of fields.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOQuestCreateAnswer;
import com.branovio.withlearn.rest.quest.WOQuestCreateSegment;
import com.branovio.withlearn.rest.quest.WOQuestCreateSeq;
import com.branovio.withlearn.rest.quest.WOQuestShareRegist;
import com.branovio.withlearn.rest.quest.WOQuestSharedList;
import com.branovio.withlearn.session.Session;

import java.io.File;
import java.util.List;

public class WRQuest extends WRBase
{

  private static final String URL_QUEST_FAVORITE_MODIFY = "/api/quest/favorite/modify.do";
  private static final String URL_QUEST_BEST_MODIFY     = "/api/quest/best/modify.do";
  private static final String URL_QUEST_ADDEXPLAIN      = "/api/quest/addexplain.do";
  private static final String URL_QUEST_DELEXPLAIN      = "/api/quest/delexplain.do";
  private static final String URL_QUEST_DELETE          = "/api/quest/delete.do";
  private static final String URL_QUEST_REVIEW_MODIFY   = "/api/quest/review/modify.do";

  private static final String URL_QUEST_SHARE_REGIST    = "/api/quest/share/regist.do";
  private static final String URL_QUEST_SHAREDLIST      = "/api/quest/sharedlist.do";
  private static final String URL_QUEST_CREATE          = "/api/quest/create.do";

  /**
   * p_markState is sent as the text "true" or "false"; a null Boolean throws NullPointerException
   * on toString before any request is made.
   */
  public static WOResponse setFavorite( String p_questSeq, String p_groupSeq, Boolean p_markState)
  {
    List< HttpParam > v_params;

    v_params = Session.getInstance().mergeCookies( RequestParams.create( "quest_seq", p_questSeq),
                                                   RequestParams.create( "group_seq", p_groupSeq ),
                                                   RequestParams.create( "mark_state", p_markState.toString() ) );

    return parseJson( restPOST( getAddress( URL_QUEST_FAVORITE_MODIFY ),  v_params ) );
  }

  /**
   * Same field set and null rule as setFavorite, sent to the best-mark endpoint.
   */
  public static WOResponse setBest( String p_questSeq, String p_groupSeq, Boolean p_markState)
  {
    List< HttpParam > v_params;

    v_params = Session.getInstance().mergeCookies( RequestParams.create( "quest_seq", p_questSeq),
                                                   RequestParams.create( "group_seq", p_groupSeq ),
                                                   RequestParams.create( "mark_state", p_markState.toString() ) );
    
    return parseJson( restPOST( getAddress( URL_QUEST_BEST_MODIFY ),  v_params ) );
  }

  /**
   * Sends the file itself as explain_item, which is why this call uses a multipart request rather
   * than a plain POST.
   */
  public static WOResponse registExplain( String p_qstSeq, WREnum.QTEXP p_explainType, File p_explainItem )
  {
    List< HttpParam > v_params;

    v_params = Session.getInstance().mergeCookies( RequestParams.create( "qst_seq", p_qstSeq),
                                                   RequestParams.create( "explain_type", p_explainType.name() ),
                                                   RequestParams.create( "explain_item", p_explainItem ) );

    return parseJson( restMultiPart( getAddress( URL_QUEST_ADDEXPLAIN ),  v_params ) );
  }

  /**
   * Sends only the explanation's key, under the field name explan_seq.
   */
  public static WOResponse deleteExplain( String p_explanSeq )
  {
    List< HttpParam > v_params;

    v_params = Session.getInstance().mergeCookies( RequestParams.create( "explan_seq", p_explanSeq) );

    return parseJson( restPOST( getAddress( URL_QUEST_DELEXPLAIN ),  v_params ) );
  }

  public static WOResponse deleteQuest( String p_qstSeq )
  {
    List< HttpParam > v_params;

    v_params = Session.getInstance().mergeCookies( RequestParams.create( "qst_seq", p_qstSeq) );

    return parseJson( restPOST( getAddress( URL_QUEST_DELETE ),  v_params ) );
  }
  
  /**
   * Same field set and null rule as setFavorite, sent to the review-mark endpoint.
   */
  public static WOResponse setReview( String p_questSeq, String p_groupSeq, Boolean p_markState)
  {
    List< HttpParam > v_params;

    v_params = Session.getInstance().mergeCookies( RequestParams.create( "quest_seq", p_questSeq),
                                                   RequestParams.create( "group_seq", p_groupSeq ),
                                                   RequestParams.create( "mark_state", p_markState.toString() ) );

    return parseJson( restPOST( getAddress( URL_QUEST_REVIEW_MODIFY ),  v_params ) );
  }

  public static WOQuestShareRegist registShare( String p_qstSeq , String p_groupSeq )
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().mergeCookies( RequestParams.create( "qst_seq" , p_qstSeq),
                                                   RequestParams.create( "group_seq", p_groupSeq ) );

    return parseJson( restPOST( getAddress( URL_QUEST_SHARE_REGIST ),  v_params ) , WOQuestShareRegist.class );
  }
  
  public static WOQuestSharedList readSharedList(String p_qstSeq)
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().mergeCookies( RequestParams.create( "qst_seq" , p_qstSeq ) );

    return parseJson( restPOST( getAddress( URL_QUEST_SHAREDLIST ),  v_params ) , WOQuestSharedList.class );
  }

  /**
   * Tags and groups are each sent as one repeated field per list element, so two tags give two
   * tag_item entries, and a null list sends none. Segment fields are numbered from the segment's
   * own getIndex value rather than its list position, so a segment with index 3 yields
   * block_type_03, block_index_03 carrying "3", and block_item_03. v_qstTyped and
   * v_questAnswerData must be non-null because both are dereferenced unconditionally.
   */
  public static WOQuestCreateSeq createQuest(List<String> v_listTag,
                                             List<String> v_listGroup, 
                                             WREnum.QTYPE v_qstTyped, 
                                             List< ? extends WOQuestCreateSegment> v_listQuestData, 
                                             WOQuestCreateAnswer v_questAnswerData )
  {
    List< HttpParam > params;
    
    // Appended to in place, so the returned list must be modifiable.
    params = Session.getInstance().getCookies();
    
    if( v_listTag != null )
    {
      for( int i = 0 ; i < v_listTag.size() ; i++ )
      {
        params.add( RequestParams.create( "tag_item", v_listTag.get(i) ) );
      }
    }
    
    if(v_listGroup != null)
    {
      for( int i = 0 ; i < v_listGroup.size() ; i++ )
      {
        params.add( RequestParams.create( "group_seq", v_listGroup.get(i) ) );
      }
    }
    
    params.add( RequestParams.create( "qst_type", v_qstTyped.name() ) );

    if( v_listQuestData != null )
    {
      for( int i = 0 ; i < v_listQuestData.size() ; i++ )
      {
        WOQuestCreateSegment questSegment = v_listQuestData.get( i );
        
        WREnum.QDATA v_type   = questSegment.getType();

        String key  = String.format( "block_type_%02d"  , questSegment.getIndex() );
        String key2 = String.format( "block_index_%02d" , questSegment.getIndex() );
        String key3 = String.format( "block_item_%02d"  , questSegment.getIndex() );
        
        params.add( RequestParams.create( key , v_type.name() ) );
        params.add( RequestParams.create( key2, Integer.toString( questSegment.getIndex() ) ) );

        // Choice, text and youtube segments carry text content; every other segment type sends its
        // file content instead.
        if( v_type == WREnum.QDATA.choice || v_type == WREnum.QDATA.text || v_type == WREnum.QDATA.youtube )
        {
          params.add( RequestParams.create( key3, questSegment.getContent() ));
        }
        else
        {
          params.add( RequestParams.create( key3, questSegment.getFileContent() ) );
        }
      }
    }
    
    WREnum.ANSW v_answered = v_questAnswerData.getAnswerType();
    
    params.add( RequestParams.create( "answer_type", v_answered.name() ));

    // An explain answer sends its file as answer_item; every other answer type sends text under
    // the same key.
    if( v_answered == WREnum.ANSW.explain )
    {
      params.add( RequestParams.create( "answer_item",  v_questAnswerData.getAnswerFileContent()) );
    }
    else
    {
      params.add( RequestParams.create( "answer_item",  v_questAnswerData.getAnswerContent()) );
    }

    // Multipart lets file segments and a file answer share one request with the text fields.
    return parseJson( restMultiPart( getAddress( URL_QUEST_CREATE ), params ), WOQuestCreateSeq.class );
  }

}
