/*
 * Reads the comment_list JSON array into commentInfos; the list is null when that key is absent.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommentResult {

    @Expose
    @SerializedName("comment_list")
    public List<CommentInfo> commentInfos;
}
