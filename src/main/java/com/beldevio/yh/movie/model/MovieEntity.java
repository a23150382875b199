/*
 * Holds one film's id, name, poster, score and release-status tag. Gson fills it from JSON keys
 * named as the fields, with show_type for showType. It is flattened to a Parcel so it can travel
 * in Bundles and Intent extras.
 */
package com.beldevio.yh.movie.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Film now showing, parsed from /cinema/film/getOnlineFilm by Gson and passed between screens as a
 * Parcelable.
 */
public class MovieEntity implements Parcelable {
    @Expose
    public int id; //影片ID
    @Expose
    public String name = ""; //影片名称
    @Expose
    public String poster = ""; //海报地址
    @Expose
    public float score; //评分
    @SerializedName("show_type")
    @Expose
    public int showType; //上映状态标签: 1、2 文字, 3 角标, 0 无
    public MovieEntity() {
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes id, name, poster, score and showType in this order; the Parcel constructor must read
     * them back in exactly the same order and types, or the fields take each other's bytes.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(poster);
        dest.writeFloat(score);
        dest.writeInt(showType);
    }

    MovieEntity(Parcel in) {
        id = in.readInt();
        name = in.readString();
        poster = in.readString();
        score = in.readFloat();
        showType = in.readInt();
    }

    public static final Creator<MovieEntity> CREATOR = new Creator<MovieEntity>() {
        @Override
        public MovieEntity createFromParcel(Parcel source) {
            return new MovieEntity(source);
        }

        @Override
        public MovieEntity[] newArray(int size) {
            return new MovieEntity[size];
        }
    };
}
