/*
 * Gson-mapped booker row that keeps its self and deletion flags as ints.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Booker implements Serializable{

    public  int id;
    @SerializedName("id_type")
    public int idType;
    @SerializedName("is_deleted")
    public int isDeleted;
    @SerializedName("booker_name")
    public String bookerName;
    @SerializedName("id_no")
    public String idNo;
    @SerializedName("is_self")
    public int isSelf;
    /**
     * Kept as the raw string; nothing here parses it into a date or time.
     */
    @SerializedName("create_ts")
    public String createTs;
    @SerializedName("meb_id")
    public int mebId;
}
