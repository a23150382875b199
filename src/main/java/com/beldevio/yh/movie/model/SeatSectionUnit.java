/*
 * Marks one seat by its section, row and column strings from JSON plus integer col and row
 * positions, and travels as a Parcelable. Equality uses only the integer positions, so list
 * lookups such as contains or remove match seats by their grid place.
 */
package com.beldevio.yh.movie.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class SeatSectionUnit implements Parcelable {
	@Expose
	public String sectionNo;
	@Expose
	public String rowNo;
	@Expose
	public String colNo;
	
	public int col;
	public int row;
	
	public SeatSectionUnit() {
	}
	
	public int describeContents() {
		return 0;
	}
	
	@Override
	public boolean equals(Object o) {
		SeatSectionUnit su = (SeatSectionUnit) o;
		return su.col == col && su.row == row;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(sectionNo);
		dest.writeString(rowNo);
		dest.writeString((colNo));
		dest.writeInt(col);
		dest.writeInt(row);
	}
	
	
	SeatSectionUnit(Parcel in) {
		sectionNo = in.readString();
		rowNo = in.readString();
		colNo = in.readString();
		col = in.readInt();
		row = in.readInt();
	}
	
	
	public static final Creator<SeatSectionUnit> CREATOR = new Creator<SeatSectionUnit>() {
		@Override
		public SeatSectionUnit createFromParcel(Parcel source) {
			return new SeatSectionUnit(source);
		}
		
		@Override
		public SeatSectionUnit[] newArray(int size) {
			return new SeatSectionUnit[size];
		}
	};	
	
}
