/*
 * Reads the question feeds: recommended, favorite, review, group, and the user's own created
 * questions. Every public list method funnels into the six-argument getQuestFeed. That method
 * posts the Session's parameters plus any optional paging, keyword and group fields to the given
 * path, then parses the reply into the requested class. The no-argument overloads pass NO_OFFSET
 * and a null keyword, so they add no optional fields.
 */
package com.branovio.withlearn.rest.api;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.quest.feed.WOQuestList;
import com.branovio.withlearn.rest.quest.feed.WOQuestMyList;
import com.branovio.withlearn.session.Session;

import java.util.List;

public class WRQuestFeed extends WRBase
{
  /**
   * Sentinel meaning the offset is left out; only exactly -1 is treated so, and other negative
   * values are sent as given.
   */
  private static final int NO_OFFSET = -1;

  private static final String URL_QUEST_FEED_RECOMMEND = "/api/quest/feed/myrecommend.do";
  private static final String URL_QUEST_FEED_FAVORITE  = "/api/quest/feed/myfavorite.do";
  private static final String URL_QUEST_FEED_REVIEW    = "/api/quest/feed/myreview.do";
  private static final String URL_QUEST_FEED_GROUP     = "/api/quest/feed/mygroup.do";
  private static final String URL_QUEST_FEED_MYCREATE  = "/api/quest/feed/mycreate.do";

  public static WOQuestList getRecommendList()
  {
    return getRecommendList(NO_OFFSET, NO_OFFSET, null);
  }
  
  public static WOQuestList getRecommendList(int p_soffset, int p_eoffset, String p_keyword)
  {
    return getQuestFeed( WOQuestList.class, URL_QUEST_FEED_RECOMMEND, p_soffset, p_eoffset, p_keyword );
  }
  
  public static WOQuestList getFavoriteList()
  {
    return getFavoriteList(NO_OFFSET, NO_OFFSET, null);
  }
  
  public static WOQuestList getFavoriteList(int p_soffset, int p_eoffset, String p_keyword)
  {
    return getQuestFeed( WOQuestList.class, URL_QUEST_FEED_FAVORITE, p_soffset, p_eoffset, p_keyword );
  }

  public static WOQuestList getReviewList()
  {
    return getReviewList(NO_OFFSET, NO_OFFSET, null);
  }
  
  public static WOQuestList getReviewList(int p_soffset, int p_eoffset, String p_keyword)
  {
    return getQuestFeed( WOQuestList.class, URL_QUEST_FEED_REVIEW, p_soffset, p_eoffset, p_keyword );
  }

  /**
   * Without offsets or keyword only the group key is added, and a null or empty p_groupSeq leaves
   * group_seq out entirely.
   */
  public static WOQuestList getGroupFeedList(String p_groupSeq)
  {
    return getGroupFeedList(p_groupSeq, NO_OFFSET, NO_OFFSET, null);
  }

  public static WOQuestList getGroupFeedList(String p_groupSeq, int p_soffset, int p_eoffset, String p_keyword)
  {
    return getQuestFeed( WOQuestList.class, URL_QUEST_FEED_GROUP, p_soffset, p_eoffset, p_keyword, p_groupSeq );
  }

  public static WOQuestMyList getMyCreateList()
  {
    return getMyCreateList(NO_OFFSET, NO_OFFSET, null);
  }

  /**
   * The only feed parsed into WOQuestMyList rather than WOQuestList.
   */
  public static WOQuestMyList getMyCreateList(int p_soffset, int p_eoffset, String p_keyword)
  {
    return getQuestFeed( WOQuestMyList.class, URL_QUEST_FEED_MYCREATE, p_soffset, p_eoffset, p_keyword );
  }

  /**
   * Overload without the extra field, used by every feed except the group one.
   */
  public static<T extends WOResponse> T getQuestFeed(Class<T> p_cls, String p_restUrl, int p_soffset, int p_eoffset, String p_keyword)
  {
    return getQuestFeed(p_cls, p_restUrl, p_soffset, p_eoffset, p_keyword, null);
  }

  /**
   * p_ext is sent under the name group_seq. For example, offsets 0 and 19 with keyword "math" and
   * a null ext send soffset=0, eoffset=19 and keyword=math, with no group_seq. An empty keyword is
   * dropped just like a null one.
   */
  public static<T extends WOResponse> T getQuestFeed(Class<T> p_cls, String p_restUrl, int p_soffset, int p_eoffset, String p_keyword, String p_ext)
  {
    List< HttpParam > v_params;
    
    v_params = Session.getInstance().getCookies();
    
    if (p_soffset != NO_OFFSET)
      v_params.add( RequestParams.create( "soffset", Integer.toString(p_soffset) ) );
    if (p_eoffset != NO_OFFSET)
      v_params.add( RequestParams.create( "eoffset", Integer.toString(p_eoffset) ) );
    if (p_keyword!= null && !p_keyword.isEmpty())
      v_params.add( RequestParams.create( "keyword", p_keyword) );
    if (p_ext!= null && !p_ext.isEmpty())
      v_params.add( RequestParams.create( "group_seq", p_ext) );
    
    return parseJson(restPOST(getAddress(p_restUrl), v_params), p_cls);
  }
}
