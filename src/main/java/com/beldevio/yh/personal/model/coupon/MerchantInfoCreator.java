/*
 * Rebuilds MerchantInfo objects from a Parcel and sizes arrays of them; MerchantInfo.CREATOR
 * exposes it to Android.
 */
package com.beldevio.yh.personal.model.coupon;

import android.os.Parcel;
import android.os.Parcelable;

final class MerchantInfoCreator implements Parcelable.Creator<MerchantInfo> {
    @Override
    public MerchantInfo createFromParcel(Parcel source) {
        return new MerchantInfo(source);
    }

    @Override
    public MerchantInfo[] newArray(int size) {
        return new MerchantInfo[size];
    }
}
