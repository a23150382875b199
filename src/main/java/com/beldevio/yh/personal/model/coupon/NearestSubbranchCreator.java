/*
 * Rebuilds NearestSubbranch objects from a Parcel and sizes arrays of them; MerchantInfo's
 * readParcelable call reaches it through CREATOR.
 */
package com.beldevio.yh.personal.model.coupon;

import android.os.Parcel;
import android.os.Parcelable;

final class NearestSubbranchCreator implements Parcelable.Creator<NearestSubbranch> {

    @Override
    public NearestSubbranch createFromParcel(Parcel source) {
        return new NearestSubbranch(source);
    }

    @Override
    public NearestSubbranch[] newArray(int size) {
        return new NearestSubbranch[size];
    }
}
