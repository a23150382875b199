package com.beldevio.yh.personal.model.travel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the member's trips from //member_v2/travel_route/list.
 */
public class TravelResult {

    @SerializedName("entity_list")
    @Expose
    public List<TravelEntity> entityList;

}
