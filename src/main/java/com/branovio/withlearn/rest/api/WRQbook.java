/*
 * Wraps the question-book endpoints of the REST server as static calls, each returning a parsed
 * response object. Every method starts from the shared Session's parameters, either by passing its
 * own fields to mergeCookies or by appending to the list from getCookies. It then sends the list
 * with restGET, restPOST or restMultiPart and hands the reply to parseJson with the expected
 * result class. List, statics and ticker go out as GET, detail as POST, and answer registration as
 * multipart so that file answers can travel with text ones. No state is kept between calls.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.cmcode.WREnum;
import com.branovio.withlearn.rest.qbook.WOQbAnswer;
import com.branovio.withlearn.rest.qbook.WOQbookAnswer;
import com.branovio.withlearn.rest.qbook.WOQbookContent;
import com.branovio.withlearn.rest.qbook.WOQbookDetail;
import com.branovio.withlearn.rest.qbook.WOQbookList;
import com.branovio.withlearn.rest.qbook.WOQbookStatics;
import com.branovio.withlearn.rest.qbook.WOQbookTicker;
import com.branovio.withlearn.session.Session;

import java.util.List;

public class WRQbook extends WRBase
{
  private static final String URL_QBOOK_ANSWER_REGIST = "/api/qbook/answer/regist";
  private static final String URL_QBOOK_LIST          = "/api/qbook/list";
  private static final String URL_QBOOK_DETAIL        = "/api/qbook/detail";
  private static final String URL_QBOOK_TICKER        = "/api/qbook/ticker";
  private static final String URL_QBOOK_STATICS       = "/api/qbook/statics";

  /**
   * p_qbType must be non-null; its enum constant name is sent as the "type" value.
   */
  public static WOQbookList getList( WREnum.QBTYPE p_qbType )
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().mergeCookies( RequestParams.create( "type"   , p_qbType.name() ) );

    return parseJson( restGET( getAddress(URL_QBOOK_LIST), v_params ), WOQbookList.class );
  }
  
  public static WOQbookDetail getDetail( String qbSeq , String groupSeq  )
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().mergeCookies( RequestParams.create( "qb_seq"   , qbSeq ),
                                                   RequestParams.create( "group_seq"   , groupSeq ) );

    return parseJson( restPOST( getAddress(URL_QBOOK_DETAIL), v_params ), WOQbookDetail.class );
  }

  /**
   * Builds one numbered group of fields per content entry, with suffix i+1 padded to two digits,
   * so the third entry (i = 2) yields qba_qseq_03, qba_type_03 and possibly qba_item_03; past 99
   * the suffix grows to three digits. lsQbAnswer is read by the same index, so it must be at least
   * as long as lsQbContent, and a null slot sends the question fields without an item.
   */
  public static WOQbookAnswer regist( String qbSeq , String groupSeq , List< WOQbookContent> lsQbContent ,  List<WOQbAnswer> lsQbAnswer)
  {
    List< HttpParam > v_params;
    
    // The list from getCookies is appended to directly, so it must be modifiable.
    v_params = Session.getInstance().getCookies();
    v_params.add( RequestParams.create( "qb_seq"    , qbSeq ) );
    v_params.add( RequestParams.create( "group_seq" , groupSeq ) );
    
    // answer keys are numbered from 01
    for ( int i = 0 ; i < lsQbContent.size() ; i++ )
    {
      String v_qbaQseq = String.format( "qba_qseq_%02d"  , ( i+1)  );
      String v_qbaType = String.format( "qba_type_%02d"  , ( i+1)  );
      
      v_params.add( RequestParams.create( v_qbaQseq  , lsQbContent.get( i ).getQseq() ) );
      v_params.add( RequestParams.create( v_qbaType  , lsQbContent.get( i ).getAnswerType().name() ) );
      
      if( lsQbAnswer.get(i) != null ) 
      {
        String v_qbaItem = String.format( "qba_item_%02d"  , ( i+1)  );
        
        // Explain answers carry a file; when that file is null no item field is sent for the
        // question.
        if( lsQbAnswer.get( i ).getQuestAnswerType().equals(WREnum.ANSW.explain)  )
        {
          if(lsQbAnswer.get( i ).getAnswerFile() != null )
            v_params.add( RequestParams.create( v_qbaItem  , lsQbAnswer.get( i ).getAnswerFile() ) );
        }else
        {
          // An empty text answer is replaced with a single space on the caller's own answer
          // object, so the change stays visible after the call returns.
          if( lsQbAnswer.get(i).getAnswerString().equals("") )
            lsQbAnswer.get(i).setAnswerString(" ");
          
          v_params.add( RequestParams.create( v_qbaItem  , lsQbAnswer.get( i ).getAnswerString() ) );
        }
      }
    }

    return parseJson( restMultiPart(getAddress(URL_QBOOK_ANSWER_REGIST) , v_params), WOQbookAnswer.class );
  }
  
  public static WOQbookStatics getStatics( String qbSeq , String groupSeq  )
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().mergeCookies( RequestParams.create( "qb_seq"   , qbSeq ),
                                                   RequestParams.create( "group_seq"   , groupSeq ) );

    return parseJson( restGET( getAddress( URL_QBOOK_STATICS ), v_params ), WOQbookStatics.class );
  }
  
  /**
   * Sends only the session parameters, with no fields of its own.
   */
  public static WOQbookTicker getCounts()
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().getCookies();

    return parseJson( restGET( getAddress(URL_QBOOK_TICKER) , v_params), WOQbookTicker.class );
  }
}
