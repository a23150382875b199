/*
 * Merchant details that Gson fills from JSON and that can travel in a Parcel. writeToParcel and
 * the Parcel constructor share one field order. The nested NearestSubbranch is written as a
 * Parcelable and the telephone list as a Serializable.
 */
package com.beldevio.yh.personal.model.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MerchantInfo implements Parcelable {
    @Expose
    public String address = "";
    @Expose
    public String introdution = "";
    @SerializedName("logo_url")
    @Expose
    public String logoUrl;
    @Expose
    public String name = "";
    @SerializedName("nearest_subbranch")
    @Expose
    public NearestSubbranch nearestSubbranch;
    @SerializedName("subbranch_number")
    @Expose
    public int subbranchNumber;
    @Expose
    public ArrayList<String> telephone;
    @Expose
    public String wechat = "";
    @Expose
    public String weibo = "";

    public MerchantInfo() {}

    MerchantInfo(Parcel pc) {
        this.address = pc.readString();
        this.introdution = pc.readString();
        this.logoUrl = pc.readString();
        this.name = pc.readString();
        // Passes NearestSubbranch's class loader so the nested type can be resolved; a null branch
        // written by writeParcelable reads back as null.
        this.nearestSubbranch = pc.readParcelable(NearestSubbranch.class.getClassLoader());
        this.subbranchNumber = pc.readInt();
        // The cast is unchecked, because readSerializable returns whatever object was written
        // here, which is the ArrayList of telephone strings.
        this.telephone = (ArrayList<String>) pc.readSerializable();
        this.wechat = pc.readString();
        this.weibo = pc.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        dest.writeString(this.introdution);
        dest.writeString(this.logoUrl);
        dest.writeString(this.name);
        dest.writeParcelable(this.nearestSubbranch, 0);
        dest.writeInt(this.subbranchNumber);
        dest.writeSerializable(this.telephone);
        dest.writeString(this.wechat);
        dest.writeString(this.weibo);
    }

    public static final Creator<MerchantInfo> CREATOR = new MerchantInfoCreator();

}
