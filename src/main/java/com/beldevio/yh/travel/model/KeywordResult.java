/*
 * Maps the JSON rows array to a list of KeywordInfo entries.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class KeywordResult {
    @Expose @SerializedName("rows")
    public List<KeywordInfo> keywordInfos;

}
