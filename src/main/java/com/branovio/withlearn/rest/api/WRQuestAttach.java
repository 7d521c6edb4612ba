/*
 * Manages attachments on a question: registering several at once, removing several by key, and
 * listing them. Registration numbers each attachment's fields from 01 and chooses per attachment
 * between uploading a local file and sending a URL, which is why it is multipart. Removal repeats
 * the atth_seq field once per key. All three calls start from the Session's parameters.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.quest.attach.WOQuestAttach;
import com.branovio.withlearn.rest.quest.attach.WOQuestAttachList;
import com.branovio.withlearn.session.Session;

import java.util.List;

public class WRQuestAttach extends WRBase
{
  private static final String URL_QATTACH_REGIST = "/api/quest/atth/regist.do";
  private static final String URL_QATTACH_REMOVE = "/api/quest/atth/remove.do";
  private static final String URL_QATTACH_LIST = "/api/quest/atth/list.do";
  
  public static WOResponse registAttaches(String questSeq, List<WOQuestAttach> attachData)
  {
    List<HttpParam> v_params;
    
    v_params = Session.getInstance().getCookies();
    v_params.add( RequestParams.create("quest_seq", questSeq) );
    
    // Counter for the two-digit suffix, starting at 1, so the first attachment gets atth_name_01
    // and atth_item_01 and the tenth gets the _10 pair.
    int i = 1;
    for (WOQuestAttach attach : attachData)
    {
      String key = String.format("atth_name_%02d", i);
      
      v_params.add( RequestParams.create(key, attach.getAttachFileName()) );
      
      // upload the local file when present, otherwise send the url
      if (attach.getAttachFile() != null && attach.getAttachFile().exists())
      {
        String k2 = String.format("atth_item_%02d", i);
        v_params.add( RequestParams.create(k2, attach.getAttachFile()) );
      }
      else
      {
        String k2 = String.format("atth_item_%02d", i);
        v_params.add( RequestParams.create(k2, attach.getAttachUrl()) );
      }
      i++;
    }
    
    return parseJson( restMultiPart(getAddress(URL_QATTACH_REGIST), v_params) );
  }
  
  public static WOResponse removeAttaches(String qstSeq, List<String> atthSeqs)
  {
    List<HttpParam> v_params;
    
    v_params = Session.getInstance().getCookies();
    
    v_params.add( RequestParams.create("quest_seq", qstSeq) );
    
    // Every key is sent under the same atth_seq name; an empty list sends only quest_seq.
    for (String atthSeq : atthSeqs)
    {
      v_params.add( RequestParams.create("atth_seq", atthSeq) );
    }    
    
    return parseJson( restPOST(getAddress(URL_QATTACH_REMOVE), v_params) );
  }
  
  public static WOQuestAttachList getAttachList(String qstSeq)
  {
    List<HttpParam> v_params;
    
    v_params = Session.getInstance().mergeCookies( RequestParams.create("quest_seq", qstSeq) );
    
    return parseJson(restPOST(getAddress(URL_QATTACH_LIST) , v_params), WOQuestAttachList.class);
  }
  
  
}
