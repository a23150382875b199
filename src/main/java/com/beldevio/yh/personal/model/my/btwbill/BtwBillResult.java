/*
 * One page of BtwBillEntity records from the entity_list key, with page_no, page_size and total
 * describing the paging.
 */
package com.beldevio.yh.personal.model.my.btwbill;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Btw币交易记录响应结果
 */
public class BtwBillResult {

    /**
     * Stays null when entity_list is absent from the JSON.
     */
    @SerializedName("entity_list")
    @Expose
    public List<BtwBillEntity> entityList;
    @SerializedName("page_no")
    @Expose
    public int pageNo;
    @SerializedName("page_size")
    @Expose
    public int pageSize;
    @Expose
    public int total;

}
