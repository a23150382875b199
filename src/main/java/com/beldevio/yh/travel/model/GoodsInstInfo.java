/*
 * Nested order detail read by Gson; without @SerializedName, each JSON key must match the
 * camelCase field name exactly.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class GoodsInstInfo implements Serializable{

    /**
     * Dates and times stay raw strings; nothing here parses or checks them.
     */
    @Expose
    public String checkInDate;
    @Expose
    public String checkOutDate;
    @Expose
    public String contactMobile;
    @Expose
    public String contactName;
    @Expose
    public String customerRemark;
    @Expose
    public int poiHotelId;
    @Expose
    public int cityId;
    @Expose
    public String hotelName;
    @Expose
    public String lastArriveTime;
    @Expose
    public int roomQuantity;
    @Expose
    public String roomTypeName;
    /**
     * The lists and cancelInfo are null when their keys are absent.
     */
    @Expose
    public List<CustomerInfo> customerInfo;
    @Expose
    public List<OrderInvoice> invoice;
    @Expose
    public CancelInfo cancelInfo;
}
