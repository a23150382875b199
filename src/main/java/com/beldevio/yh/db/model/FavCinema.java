/*
 * Keeps per-user copies of cinema details taken from CinemaEntity, keyed by key_mobile and cinema
 * id, and lists the three most recently saved for a user. An empty key is not mapped to a default:
 * saveCinema does nothing and getFavCinemasByMobile returns an empty list, so nothing is stored or
 * read without a key.
 */
package com.beldevio.yh.db.model;

import android.text.TextUtils;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.beldevio.yh.movie.model.CinemaEntity;

import java.util.Collections;
import java.util.List;

@Table(name = "fav_cinema")
public class FavCinema extends Model {

    public static final String COLUMN_NAME_KEY_MOBILE = "key_mobile";
    public static final String COLUMN_NAME_CINEMA_ID = "cinema_id";

    @Column(name = "key_mobile", notNull = true, index = true)
    public String keyMobile;

    @Column(name = "cinema_id", notNull = true)
    public int cinemaId;

    @Column(name = "name")
    public String name;

    @Column(name = "address")
    public String address;

    @Column(name = "update_time")
    public long updateTime;

    @Column(name = "lowest_price")
    public int lowestPrice;

    @Column(name = "city_id")
    public int cityId;

    public static void saveCinema(String keyMobile, CinemaEntity cinema) {
        if(TextUtils.isEmpty(keyMobile)) {
            return;
        }

        // cinema must be non-null; its id selects an existing row to overwrite, so saving the same
        // cinema twice refreshes one row.
        FavCinema favCinema = new Select().from(FavCinema.class).where("key_mobile = ? AND cinema_id = ?", keyMobile, cinema.id).executeSingle();
        if(favCinema == null) {
            favCinema = new FavCinema();
            favCinema.keyMobile = keyMobile;
        }

        // Every detail field is copied on each save, so a stored row reflects the latest
        // CinemaEntity passed in.
        favCinema.updateTime = System.currentTimeMillis();
        favCinema.cinemaId = cinema.id;
        favCinema.name = cinema.name;
        favCinema.address = cinema.address;
        favCinema.lowestPrice = cinema.lowestPrice;
        favCinema.cityId = cinema.cityId;

        favCinema.save();
    }

    public static List<FavCinema> getFavCinemasByMobile(String keyMobile) {
        if(TextUtils.isEmpty(keyMobile)) {
            return Collections.emptyList();
        } else {
            return new Select().from(FavCinema.class).where("key_mobile = ?", keyMobile).orderBy("update_time DESC").limit(3).execute();
        }
    }
}
