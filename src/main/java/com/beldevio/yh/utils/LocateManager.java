/*
 * Gets one-shot Baidu location fixes and matches them against a city table read from the assets
 * CSV. locate starts a fresh LocationClient, stops it on the first result, converts the BDLocation
 * with toLocateEntity and posts the entity to the main thread for the listener. toLocateEntity
 * looks up the Baidu city code through findCityByBaiduId and falls back to Baidu's own city name
 * and code. cityTable builds the table once under the instance lock, and every lookup then shares
 * it unmodifiable.
 */
package com.beldevio.yh.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.beldevio.yh.common.model.city.CityEntity;
import com.beldevio.yh.common.model.city.LocateEntity;
import com.beldevio.yh.common.utils.DLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 定位（百度定位）和城市表（assets/appcity.csv，每行 id,baiduid,name,pinyin,province_id）
 */
public class LocateManager {

    /**
     * 定位结果的回调，在主线程调用。onLocated 与 onLocate 是同一个回调，实现其中一个即可
     */
    public static abstract class OnLocateListener {
        /**
         * locate calls this method, so overriding it replaces the call to onLocate; overriding
         * only onLocate still receives every result.
         */
        public void onLocated(LocateEntity locate) {
            onLocate(locate);
        }

        public void onLocate(LocateEntity locate) {
        }
    }

    private static LocateManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * City table by app city id, in file order; read on first use.
     */
    private Map<Integer, CityEntity> cities;
    private CityEntity selectedCity;

    private LocateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context, reduced to its application context, backs the instance; contexts
     * passed later are ignored.
     */
    public static synchronized LocateManager getInstance(Context context) {
        if (instance == null) {
            instance = new LocateManager(context);
        }
        return instance;
    }

    public static LocateManager create(Context context) {
        return getInstance(context);
    }

    /**
     * 定位一次，结果交给listener
     */
    public void locate(final OnLocateListener listener) {
        // Each call builds its own client, and stopping it in the first callback makes this one
        // fix per call.
        final LocationClient client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setCoorType("bd09ll"); // 百度经纬度
        option.setIsNeedAddress(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                final LocateEntity entity = toLocateEntity(location);
                // Posting delivers on the main thread whatever thread the SDK calls back on.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLocated(entity);
                    }
                });
            }
        });
        client.start();
    }

    public void startLocate(OnLocateListener listener) {
        locate(listener);
    }

    public void requestLocation(OnLocateListener listener) {
        locate(listener);
    }

    public void setOnLocateListener(OnLocateListener listener) {
        locate(listener);
    }

    private LocateEntity toLocateEntity(BDLocation location) {
        LocateEntity entity = new LocateEntity();
        entity.city = new CityEntity();
        // A null location yields an entity with an empty city and default coordinates rather than
        // null.
        if (location == null) {
            return entity;
        }
        entity.latitude = location.getLatitude();
        entity.longitude = location.getLongitude();
        entity.address = location.getAddrStr();
        CityEntity city = findCityByBaiduId(location.getCityCode());
        if (city != null) {
            entity.city = city;
        } else {
            // When no table row has the Baidu code, only the name and the code come from Baidu.
            entity.city.name = location.getCity();
            entity.city.baiduId = location.getCityCode();
        }
        // Writing coordinates into the city is why findCityByBaiduId returns a copy: the shared
        // table entry stays unchanged.
        entity.city.latitude = entity.latitude;
        entity.city.longitude = entity.longitude;
        return entity;
    }

    private CityEntity findCityByBaiduId(String baiduId) {
        if (TextUtils.isEmpty(baiduId)) {
            return null;
        }
        for (CityEntity city : getAllCities()) {
            if (baiduId.equals(city.baiduId)) {
                // Copies the five table fields only, so the returned city starts without
                // coordinates.
                CityEntity copy = new CityEntity();
                copy.id = city.id;
                copy.name = city.name;
                copy.pinyin = city.pinyin;
                copy.provinceId = city.provinceId;
                copy.baiduId = city.baiduId;
                return copy;
            }
        }
        return null;
    }

    /**
     * @return 城市表中的全部城市
     */
    public List<CityEntity> getAllCities() {
        // Returns a new list per call, in file order; callers may change it without touching the
        // table.
        return new ArrayList<CityEntity>(cityTable().values());
    }

    /**
     * @return 城市表中id对应的城市，没有时为null
     */
    public CityEntity getCityById(int id) {
        return cityTable().get(id);
    }

    public CityEntity findCityById(int id) {
        return getCityById(id);
    }

    /**
     * 记下用户选择的城市
     */
    public void selectCity(CityEntity city) {
        selectedCity = city;
    }

    /**
     * Synchronized so two threads cannot both read the file; once cities is set, even to a table
     * left empty or partial by an exception, the file is not read again.
     */
    private synchronized Map<Integer, CityEntity> cityTable() {
        if (cities == null) {
            Map<Integer, CityEntity> table = new LinkedHashMap<Integer, CityEntity>();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        context.getAssets().open("appcity.csv"), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    // split drops trailing empty fields, so a row ending in a comma such as
                    // 1,2,a,b, has four fields and is skipped.
                    String[] fields = line.split(",");
                    // Rows that are not id,baiduid,name,pinyin,province_id (a header, a blank
                    // line) are skipped.
                    if (fields.length < 5 || !TextUtils.isDigitsOnly(fields[0].trim())
                            || fields[0].trim().length() == 0) {
                        continue;
                    }
                    CityEntity city = new CityEntity();
                    // The length check above is needed because isDigitsOnly is true for an empty
                    // string; a digit run too long for an int still throws here, which ends the
                    // read and keeps the rows read so far.
                    city.id = Integer.parseInt(fields[0].trim());
                    city.baiduId = fields[1].trim();
                    city.name = fields[2].trim();
                    city.pinyin = fields[3].trim();
                    // A non-numeric or empty province becomes 0; for example, 5,289,name,pinyin,x
                    // gives provinceId 0.
                    city.provinceId = TextUtils.isDigitsOnly(fields[4].trim()) && fields[4].trim().length() > 0
                            ? Integer.parseInt(fields[4].trim()) : 0;
                    // A repeated id replaces the earlier city but keeps the position of its first
                    // row.
                    table.put(city.id, city);
                }
                reader.close();
            } catch (Exception e) {
                DLog.logError(Log.getStackTraceString(e));
            }
            cities = Collections.unmodifiableMap(table);
        }
        return cities;
    }
}
