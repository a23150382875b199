/*
 * Holds one screening of a film in a hall, filled by Gson from JSON and passed between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor move its nine fields in one
 * shared order that differs from declaration order, and CREATOR routes each parcel to that
 * constructor.
 */
package com.beldevio.yh.movie.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MovieScheduleEntity implements Parcelable {
	@Expose
	public int id;//排期ID
	@Expose
    @SerializedName("hall_name")
	public String hallName = "";//影厅名
	@Expose
	public int standard; // 参考价285，可忽略不计
	@Expose
	public String date = "";//排期日期 只有date不为空的情况下，time才有意义
	@Expose
	public String time = "";//排期time  这是显示给用户的时间 格式为一般用得比较多的12小时的时间格式除非特殊需要，服务器不要带上这个90分钟了
	@Expose
	public String lang = "";//语言标志  如果没有货语言标志，这里为空串。
	@Expose
    @SerializedName("show_type")
	public int showType;//参考值285，可忽略不计 相当于是否是VIP厅标志

	@Expose
    public int price; //场次价格

    @Expose
    public int duration; //影片时常
	
	public MovieScheduleEntity() {
	}
	
	public int describeContents() {
		return 0;
	}
	
	
	/**
	 * Writes showType, price and standard after the strings date and time, and the constructor
	 * mirrors this; a new field must be appended at the same spot on both sides, or every later
	 * read shifts.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(hallName);
		dest.writeString(date);
		dest.writeString(time);
		dest.writeInt(showType);
		dest.writeInt(price);
		dest.writeInt(standard);
		dest.writeString(lang);
        dest.writeInt(duration);
	}
	
	MovieScheduleEntity(Parcel in) {
		id = in.readInt();
		hallName = in.readString();
		date = in.readString();
		time = in.readString();
		showType = in.readInt();
		price = in.readInt();
		standard = in.readInt();
		lang = in.readString();
        duration = in.readInt();
	}
	
	
	public static final Creator<MovieScheduleEntity> CREATOR = new Creator<MovieScheduleEntity>() {
		@Override
		public MovieScheduleEntity createFromParcel(Parcel source) {
			return new MovieScheduleEntity(source);
		}
		
		@Override
		public MovieScheduleEntity[] newArray(int size) {
			return new MovieScheduleEntity[size];
		}
	};
}
