/*
 * Coupon data that Gson fills from JSON and that Android can pass between components as a Parcel.
 * writeToParcel writes the thirteen fields in a fixed order, and the package-private Parcel
 * constructor reads them back in that same order. CouponDetailCreator calls that constructor, and
 * CREATOR exposes the creator to Android.
 */
package com.beldevio.yh.personal.model.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CouponDetail implements Parcelable {

    @SerializedName("_t_")
    @Expose
    public String t = "";
    @Expose
    public String desc = "";
    @Expose
    public String detail = "";
    @SerializedName("factory_id")
    @Expose
    public int factoryId;
    @SerializedName("img_url")
    @Expose
    public String imgUrl;
    @SerializedName("is_enabled_qrcode")
    @Expose
    public int isEnabledQrcode;
    @Expose
    public String name = "";
    @SerializedName("pf_id")
    @Expose
    public long pfId;
    @Expose
    public String sn = "";
    @Expose
    public int state;
    @Expose
    public String tips = "";
    @SerializedName("valid_begin")
    @Expose
    public String validBegin = "";
    @SerializedName("valid_end")
    @Expose
    public String validEnd = "";

    /**
     * No-argument constructor, so an empty instance can be built before fields are assigned; most
     * string fields then start as empty strings, but imgUrl starts as null.
     */
    public CouponDetail() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering one side without the
     * other shifts every later value: swapping factoryId and imgUrl, for example, would read an
     * int where a string was written.
     */
    CouponDetail(Parcel pc) {
        this.t = pc.readString();
        this.desc = pc.readString();
        this.detail = pc.readString();
        this.factoryId = pc.readInt();
        this.imgUrl = pc.readString();
        this.isEnabledQrcode = pc.readInt();
        this.name = pc.readString();
        this.pfId = pc.readLong();
        this.sn = pc.readString();
        this.state = pc.readInt();
        this.tips = pc.readString();
        this.validBegin = pc.readString();
        this.validEnd = pc.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.t);
        dest.writeString(this.desc);
        dest.writeString(this.detail);
        dest.writeInt(this.factoryId);
        dest.writeString(this.imgUrl);
        dest.writeInt(this.isEnabledQrcode);
        dest.writeString(this.name);
        dest.writeLong(this.pfId);
        dest.writeString(this.sn);
        dest.writeInt(this.state);
        dest.writeString(this.tips);
        dest.writeString(this.validBegin);
        dest.writeString(this.validEnd);
    }

    /**
     * Android's Parcel machinery looks up this static field by name to rebuild CouponDetail
     * instances.
     */
    public static final Creator<CouponDetail> CREATOR = new CouponDetailCreator();

}
