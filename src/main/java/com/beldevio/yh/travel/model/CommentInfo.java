/*
 * Single comment record for Gson: otaName and commentDate read snake_case keys, and the other
 * three fields read keys named like themselves.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CommentInfo {
    @Expose
    @SerializedName("ota_name")
    public String otaName;
    @Expose
    @SerializedName("comment_date")
    public String commentDate;
    @Expose
    public String commenter;
    @Expose
    public int score;
    @Expose
    public String content;
}
