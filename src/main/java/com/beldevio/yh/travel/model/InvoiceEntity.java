/*
 * One invoice title record mapped from JSON by Gson, with is_deleted kept as an int rather than a
 * boolean.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class InvoiceEntity {
    @Expose
    @SerializedName("id")
    public int id;

    @Expose
    @SerializedName("invoice_title")
    public String invoiceTitle;

    @Expose
    @SerializedName("is_deleted")
    public int isDeleted;

    @Expose
    @SerializedName("member_id")
    public int memberId;
}
