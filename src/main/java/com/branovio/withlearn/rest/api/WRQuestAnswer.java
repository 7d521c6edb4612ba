/*
 * Sends answers to a question, and grades and reads the submitted answer entries. Answer
 * registration has two overloads that differ only in whether answer_item is text or a File, and
 * both go to the same endpoint as a multipart request. setCorrect posts a grading with a
 * correctness state and a rating, and readAnswerList posts a query whose fields are included only
 * when given. Each call starts from the Session's parameters and returns what parseJson makes of
 * the reply.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.quest.WOEntry;
import com.branovio.withlearn.session.Session;

import java.io.File;
import java.util.List;

public class WRQuestAnswer extends WRBase
{
  private static final String URL_QUEST_ANSWER_REGIST           = "/api/quest/answer/regist.do";
  private static final String URL_QUEST_ANSWER_ENTRY_SETCORRECT = "/api/quest/answer/entry/setcorrect.do";
  private static final String URL_QUEST_ANSWER_ENTRY_LIST       = "/api/quest/answer/entry/list.do";

  /**
   * Text form; p_qstAnswerType is passed through as given, with no enum check.
   */
  public static WOResponse registAnswer( String p_qstSeq , String p_groupSeq , String p_qstAnswerType , String p_qstAnswerContent)
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().mergeCookies( RequestParams.create( "qst_seq" , p_qstSeq ),
                                                   RequestParams.create( "group_seq" , p_groupSeq ),
                                                   RequestParams.create( "answer_type" , p_qstAnswerType ),
                                                   RequestParams.create( "answer_item" , p_qstAnswerContent ) );

    return parseJson( restMultiPart( getAddress(URL_QUEST_ANSWER_REGIST),  v_params ) );
  }

  /**
   * File form of the same request; the file travels as the answer_item part.
   */
  public static WOResponse registAnswer( String p_qstSeq , String p_groupSeq , String p_qstAnswerType , File p_qstAnswerContent )
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().mergeCookies( RequestParams.create( "qst_seq" , p_qstSeq ),
                                                   RequestParams.create( "group_seq" , p_groupSeq ),
                                                   RequestParams.create( "answer_type" , p_qstAnswerType ),
                                                   RequestParams.create( "answer_item" , p_qstAnswerContent ) );

    return parseJson( restMultiPart( getAddress(URL_QUEST_ANSWER_REGIST),  v_params ) );
  }

  /**
   * p_qstaIsCorrect must be non-null because its enum name is sent as is_correct; p_qstaRating is
   * sent unchanged.
   */
  public static WOResponse setCorrect( String p_qstSeq , String p_groupSeq , String p_qstaAnswerSeq , WREnum.QSTAT p_qstaIsCorrect , String p_qstaRating )
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().mergeCookies( RequestParams.create( "qst_seq"    , p_qstSeq ),
                                                   RequestParams.create( "group_seq"  , p_groupSeq ),
                                                   RequestParams.create( "answer_seq" , p_qstaAnswerSeq ),
                                                   RequestParams.create( "is_correct" , p_qstaIsCorrect.name() ),
                                                   RequestParams.create( "rating"     , p_qstaRating ) );
    
    return parseJson( restPOST( getAddress( URL_QUEST_ANSWER_ENTRY_SETCORRECT ),  v_params ) );
  }
  
  /**
   * Any null argument leaves its field out, so calling with all nulls sends only the session
   * parameters; a non-null p_isView goes out as "true" or "false".
   */
  public static WOEntry readAnswerList( String p_qstSeq , String p_groupSeq , Boolean p_isView )
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().getCookies();
    
    if(p_qstSeq != null) v_params.add( RequestParams.create( "qst_seq"   , p_qstSeq ) );
    if(p_groupSeq != null) v_params.add( RequestParams.create( "group_seq" , p_groupSeq ) );
    if(p_isView != null ) v_params.add( RequestParams.create( "isview" , p_isView.toString() ) );

    return parseJson( restPOST( getAddress( URL_QUEST_ANSWER_ENTRY_LIST ),  v_params ), WOEntry.class );
  }


}
