/*
 * Reads and writes the posts and replies in a group: paged listing with search, reading one post,
 * creating, editing and deleting posts, and adding or deleting replies. Every request carries the
 * session cookies. Posting or editing a post goes as multipart because files can be attached;
 * everything else is a plain POST. Methods that need text reject null or empty text before any
 * request and return a new WOResponse instead.
 */
package com.branovio.withlearn.rest.api;

import android.util.Log;

import com.branovio.withlearn.network.HttpParam;
import com.branovio.withlearn.network.RequestParams;
import com.branovio.withlearn.rest.WOResponse;
import com.branovio.withlearn.rest.WRBase;
import com.branovio.withlearn.rest.group.post.WOGroupPost;
import com.branovio.withlearn.rest.group.post.WOGroupPostList;
import com.branovio.withlearn.session.Session;

import java.io.File;
import java.util.List;

public class WRGroupPost extends WRBase {
	private static final String URL_GROUP_POST_LIST = "/api/group/post/list.do";

	private static final String URL_GROUP_POST_READ = "/api/group/post/read.do";

	private static final String URL_GROUP_POST_REGIST = "/api/group/post/regist.do";

	private static final String URL_GROUP_POST_DELETE = "/api/group/post/delete.do";

	private static final String URL_GROUP_POST_MODIFY = "/api/group/post/modify.do";

	private static final String URL_GROUP_POST_REPLY_REGIST = "/api/group/post/reply/regist.do";

	private static final String URL_GROUP_POST_REPLY_DELETE = "/api/group/post/reply/delete.do";

	private static final String TAG = "WRGroupPost";

	/**
	 * Marks an offset as not given; any other value, including 0, is sent.
	 */
	private static final int NO_OFFSET = -1;


	public static WOGroupPostList getPostList(String groupSeq) {
		// Requests the group's posts with no paging range and no keyword.
		return getPostList(groupSeq, NO_OFFSET, NO_OFFSET, null);
	}

	public static WOGroupPostList getPostList(String groupSeq, int fromOffset, int toOffset, String keyword) {
		List<HttpParam> values = Session.getInstance().getCookies();

		// The offsets are checked separately, so a call with 0 and 19 sends soffset=0 and
		// eoffset=19, while a call with 0 and NO_OFFSET sends only soffset.
		if (fromOffset != NO_OFFSET) {
			HttpParam fromOffsetParam = RequestParams.param("soffset", Integer.toString(fromOffset));
			values.add(fromOffsetParam);
		}

		if (toOffset != NO_OFFSET) {
			HttpParam toOffsetParam = RequestParams.param("eoffset", Integer.toString(toOffset));
			values.add(toOffsetParam);
		}

		// Null and empty keywords are both left out, so no search filter is sent.
		if (keyword != null && !keyword.isEmpty()) {
			HttpParam keywordParam = RequestParams.param("keyword", keyword);
			values.add(keywordParam);
		}

		// An empty groupSeq leaves group_seq out. groupSeq must not be null, since isEmpty is
		// called on it.
		if (!groupSeq.isEmpty()) {
			HttpParam groupSeqParam = RequestParams.param("group_seq", groupSeq);
			values.add(groupSeqParam);
		}

		String requestURL = getAddress(URL_GROUP_POST_LIST);
		String responseString = restPOST(requestURL, values);
		WOGroupPostList response = parseJson(responseString, WOGroupPostList.class);

		return response;
	}

	public static WOGroupPost readPost(String groupSeq, String postSeq) {
		HttpParam groupSeqParam = RequestParams.param("group_seq", groupSeq);
		HttpParam postSeqParam = RequestParams.param("post_seq", postSeq);
		List<HttpParam> values = Session.getInstance().mergeCookies(groupSeqParam, postSeqParam);
		String requestURL = getAddress(URL_GROUP_POST_READ);
		String responseString = restPOST(requestURL, values);
		WOGroupPost response = parseJson(responseString, WOGroupPost.class);

		// The requested postSeq is written onto the result only when parsing gave an object and
		// isSuccess is true.
		if(response != null && response.isSuccess())
			response.setSeq(postSeq);

		return response;
	}

	public static WOResponse registPost(String groupSeq, String content, List<File> files) {
		// Null or empty content returns a new WOResponse without making any request.
		if(content == null || content.isEmpty()) {
			Log.e(TAG, "registPost::Failed request, because Argument is invalid");
			return new WOResponse();
		}

		HttpParam groupSeqParam = RequestParams.param("group_seq", groupSeq);
		HttpParam contentParam = RequestParams.param("content", content);
		List<HttpParam> values = Session.getInstance().mergeCookies(groupSeqParam, contentParam);

		if (files != null) {
			// Each file becomes its own file_attach part, in list order.
			for (int i = 0; i < files.size(); ++i) {
				HttpParam param = RequestParams.param("file_attach", files.get(i));
				values.add(param);
			}
		}

		String requestURL = getAddress(URL_GROUP_POST_REGIST);
		String responseString = restMultiPart(requestURL, values);
		WOResponse response = parseJson(responseString);

		return response;
	}

	public static WOResponse modifyPost(String groupSeq, String postSeq, String content, List<File> addedFiles, List<String> removedFileSequence) {
		// Same content check as registPost: no request is sent when content is null or empty.
		if(content == null || content.isEmpty()) {
			Log.e(TAG, "registPost::Failed request, because Argument is invalid");
			return new WOResponse();
		}

		HttpParam groupSeqParam = RequestParams.param("group_seq", groupSeq);
		HttpParam postSeqParam = RequestParams.param("post_seq", postSeq);
		HttpParam contentParam = RequestParams.param("content", content);
		List<HttpParam> values = Session.getInstance().mergeCookies(groupSeqParam, postSeqParam, contentParam);

		// New files go as atth_add_file parts and removed attachments as atth_del_seq values, so
		// one call can add and remove attachments.
		if (addedFiles != null) {
			for (int i = 0; i < addedFiles.size(); ++i) {
				HttpParam param = RequestParams.param("atth_add_file", addedFiles.get(i));
				values.add(param);
			}
		}

		if (removedFileSequence != null) {
			for (int i = 0; i < removedFileSequence.size(); ++i) {
				HttpParam param = RequestParams.param("atth_del_seq", removedFileSequence.get(i));
				values.add(param);
			}
		}

		String requestURL = getAddress(URL_GROUP_POST_MODIFY);
		String responseString = restMultiPart(requestURL, values);
		WOResponse response = parseJson(responseString);

		return response;
	}

	/**
	 * Identifies the post by group_seq and post_seq.
	 */
	public static WOResponse deletePost(String groupSeq, String postSeq) {
		HttpParam groupSeqParam = RequestParams.param("group_seq", groupSeq);
		HttpParam postSeqParam = RequestParams.param("post_seq", postSeq);
		List<HttpParam> values = Session.getInstance().mergeCookies(groupSeqParam, postSeqParam);
		String requestURL = getAddress(URL_GROUP_POST_DELETE);
		String responseString = restPOST(requestURL, values);
		WOResponse response = parseJson(responseString);

		return response;
	}

	public static WOResponse registPostReply(String groupSeq, String postSeq, String replyText) {
		// Empty or null reply text returns a new WOResponse without sending. The text itself is
		// sent as reply_txt.
		if(replyText == null || replyText.isEmpty()) {
			Log.e(TAG, "registPostReply::Failed request, because Argument is invalid");
			return new WOResponse();
		}

		HttpParam groupSeqParam = RequestParams.param("group_seq", groupSeq);
		HttpParam postSeqParam = RequestParams.param("post_seq", postSeq);
		HttpParam replySeqParam = RequestParams.param("reply_txt", replyText);
		List<HttpParam> values = Session.getInstance().mergeCookies(groupSeqParam, postSeqParam, replySeqParam);
		String requestURL = getAddress(URL_GROUP_POST_REPLY_REGIST);
		String responseString = restPOST(requestURL, values);
		WOResponse response = parseJson(responseString);

		return response;
	}

	/**
	 * Names the reply by reply_seq together with group_seq; no post_seq is sent.
	 */
	public static WOResponse deletePostReply(String groupSeq, String replySeq) {
		HttpParam groupSeqParam = RequestParams.param("group_seq", groupSeq);
		HttpParam replySeqParam = RequestParams.param("reply_seq", replySeq);
		List<HttpParam> values = Session.getInstance().mergeCookies(groupSeqParam, replySeqParam);
		String requestURL = getAddress(URL_GROUP_POST_REPLY_DELETE);
		String responseString = restPOST(requestURL, values);
		WOResponse response = parseJson(responseString);

		return response;
	}
}
