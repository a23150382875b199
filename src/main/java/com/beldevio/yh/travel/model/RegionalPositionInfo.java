/*
 * A region entry with id, type, name, blat/blng coordinates and line, made Parcelable so it can
 * pass between Android components. writeToParcel and the Parcel constructor must handle the six
 * fields in the same order, because a Parcel is read back by position.
 */
package com.beldevio.yh.travel.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RegionalPositionInfo implements Parcelable {

	public int id;
	public int type;
	public String name;
	public double blat;
	public double blng;
	public String line;

	public RegionalPositionInfo(int id, int type, String name, double blat, double blng, String line) {
		this.id = id;
		this.type = type;
		this.name = name;
		this.blat = blat;
		this.blng = blng;
		this.line = line;
	}

    /**
     * Android calls this to rebuild instances from a Parcel and to allocate arrays of them. It
     * delegates to the protected Parcel constructor.
     */
    public static final Creator<RegionalPositionInfo> CREATOR = new Creator<RegionalPositionInfo>() {
        @Override
        public RegionalPositionInfo createFromParcel(Parcel in) {
            return new RegionalPositionInfo(in);
        }

        @Override
        public RegionalPositionInfo[] newArray(int size) {
            return new RegionalPositionInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 means the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeDouble(blat);
        dest.writeDouble(blng);
        dest.writeString(line);
    }

    protected RegionalPositionInfo(Parcel in) {
        id = in.readInt();
        type = in.readInt();
        name = in.readString();
        blat = in.readDouble();
        blng = in.readDouble();
        line = in.readString();
    }

}
