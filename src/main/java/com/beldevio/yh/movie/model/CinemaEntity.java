/*
 * Holds one cinema as read from JSON through Gson's @SerializedName keys, and passes it between
 * Android components as a Parcelable. writeToParcel and the package-private Parcel constructor
 * move the same fourteen fields in the same order. CREATOR hands each parcel to that constructor,
 * so any added field must go into both methods at the same position.
 */
package com.beldevio.yh.movie.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CinemaEntity implements Parcelable {
    @Expose
    public int id; //影院ID
    @SerializedName("yxt_id")
    @Expose
    public String yxtId = ""; //影投通套用影院ID
    @Expose
    public String name = ""; //影院名称
    @SerializedName("sell_flag")
    @Expose
    public int sellFlag; //是否能购买电影票
    @SerializedName("lowest_price")
    @Expose
    public int lowestPrice; //最低出票价
    @Expose
    public float score; //影院评分
    @Expose
    public float longitude; //经度
    @Expose
    public float latitude; //纬度
    @Expose
    public String address = ""; //影院地址
    @Expose
    public long distance = 0; //距离（单位米)
    @SerializedName("area_id")
    @Expose
    public int areaId; //区域ID
    @SerializedName("area_name")
    @Expose
    public String areaName = ""; //区域名称
    @Expose
    public int rest; //如果是1，则有3dRest
    public int cityId = 0; //所属城市
    public CinemaEntity() {
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(yxtId);
        dest.writeString(name);
        dest.writeInt(sellFlag);
        dest.writeInt(lowestPrice);
        dest.writeFloat(score);
        dest.writeFloat(longitude);
        dest.writeFloat(latitude);
        dest.writeString(address);
        dest.writeLong((distance));
        // areaName is written before areaId, unlike their declaration order; the Parcel
        // constructor reads them the same way, and swapping only one side would shift every later
        // read.
        dest.writeString(areaName);
        dest.writeInt(areaId);
        dest.writeInt(rest);
        dest.writeInt(cityId);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them, since a parcel carries no
     * field names and order is the only link between the two.
     */
    CinemaEntity(Parcel in) {
        id = in.readInt();
        yxtId = in.readString();
        name = in.readString();
        sellFlag = in.readInt();
        lowestPrice = in.readInt();
        score = in.readFloat();
        longitude = in.readFloat();
        latitude = in.readFloat();
        address = in.readString();
        distance = in.readLong();
        areaName = in.readString();
        areaId = in.readInt();
        rest = in.readInt();
        cityId = in.readInt();
    }


    public static final Creator<CinemaEntity> CREATOR = new Creator<CinemaEntity>() {
        @Override
        public CinemaEntity createFromParcel(Parcel source) {
            return new CinemaEntity(source);
        }

        @Override
        public CinemaEntity[] newArray(int size) {
            return new CinemaEntity[size];
        }
    };
}
