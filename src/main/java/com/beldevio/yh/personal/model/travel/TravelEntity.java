package com.beldevio.yh.personal.model.travel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One trip: the order behind it, when it begins and a line that describes it.
 */
public class TravelEntity {

    @SerializedName("goods_type")
    @Expose
    public int goodsType;

    @SerializedName("order_id")
    @Expose
    public int orderId;

    /**
     * Seconds since the epoch.
     */
    @SerializedName("begin_time")
    @Expose
    public int beginTime;

    @SerializedName("travel_route_desc")
    @Expose
    public String travelRouteDesc;

}
