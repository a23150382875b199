/*
 * Gson-mapped booker record in which each field reads a snake_case JSON key, with the self flag
 * and ID type kept as raw ints.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookPeople implements Serializable{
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
