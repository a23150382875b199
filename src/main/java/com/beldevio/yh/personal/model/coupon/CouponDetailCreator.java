/*
 * Rebuilds CouponDetail objects from a Parcel and sizes arrays of them; CouponDetail.CREATOR
 * exposes it to Android.
 */
package com.beldevio.yh.personal.model.coupon;

import android.os.Parcel;
import android.os.Parcelable;

final class CouponDetailCreator implements Parcelable.Creator<CouponDetail> {

    @Override
    public CouponDetail createFromParcel(Parcel source) {
        return new CouponDetail(source);
    }

    @Override
    public CouponDetail[] newArray(int size) {
        return new CouponDetail[size];
    }
}
