/*
 * Holds one page of consumption records: entityList carries ConsumptionEntity items beside
 * page_no, page_size and total. Any key missing from the JSON leaves its int at 0 and the list
 * null.
 */
package com.beldevio.yh.personal.model.my.consumption;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * consumption result.
 *
 */

public class ConsumptionResult {

    @SerializedName("entity_list")
    @Expose
    public List<ConsumptionEntity> entityList;
    @SerializedName("page_no")
    @Expose
    public int pageNO;
    @SerializedName("page_size")
    @Expose
    public int pageSize;
    @Expose
    public int total;
}
