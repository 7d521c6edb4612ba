/*
 * Wraps a list response whose post_list array becomes WOGroupPost objects; the field has no
 * initializer, so getGroupPosts returns null when the key is absent.
 */
package com.branovio.withlearn.rest.group.post;

import com.branovio.withlearn.rest.WOResponse;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WOGroupPostList extends WOResponse {
    @SerializedName(value="post_list")  private List<WOGroupPost> groupPosts;

    public List<WOGroupPost> getGroupPosts() { return groupPosts; }
}
