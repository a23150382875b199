/*
 * Carries a list of InvoiceEntity records with page_no, page_size and total counters; entityList
 * has no initializer, so it is null until assigned.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class InvoiceResult {
    @Expose
    @SerializedName("list")
    public ArrayList<InvoiceEntity> entityList;

    @Expose
    @SerializedName("page_no")
    public int pageNO;

    @Expose
    @SerializedName("page_size")
    public int pageSize;

    @Expose
    public int total;

}
