/*
 * Closest merchant branch, filled by Gson and parceled inside MerchantInfo. Fields are parceled
 * starting with name and then address, not in declaration order, and both sides must keep that
 * order.
 */
package com.beldevio.yh.personal.model.coupon;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

public class NearestSubbranch implements Parcelable{

    @Expose
    public String address = "";
    @Expose
    public int distance;
    @Expose
    public double lat;
    @Expose
    public double longt;
    @Expose
    public String name = "";
    @Expose
    public ArrayList<String> telephone;

    public NearestSubbranch() {}

    /**
     * Reads name, then address, distance, lat, longt and telephone, mirroring writeToParcel
     * exactly.
     */
    NearestSubbranch(Parcel pc) {
        this.name = pc.readString();
        this.address = pc.readString();
        this.distance = pc.readInt();
        this.lat = pc.readDouble();
        this.longt = pc.readDouble();
        this.telephone = (ArrayList<String>) pc.readSerializable();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.address);
        dest.writeInt(this.distance);
        dest.writeDouble(this.lat);
        dest.writeDouble(this.longt);
        dest.writeSerializable(this.telephone);
    }

    public static final Creator<NearestSubbranch> CREATOR = new NearestSubbranchCreator();

}
