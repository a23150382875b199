/*
 * Uses the same snake_case mapping as BookPeople, plus an unannotated id field that Gson binds to
 * the plain key id.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookPeopleOld implements Serializable{
    public int id;
    @SerializedName("booker_name")
    public  String bookerName;
    @SerializedName("is_self")
    public  int isSelf;
    @SerializedName("mobile")
    public  String mobile;
    @SerializedName("id_no")
    public  String idNo;
    @SerializedName("id_type")
    public  int idType;


}
