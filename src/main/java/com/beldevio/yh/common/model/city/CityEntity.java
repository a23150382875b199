package com.beldevio.yh.common.model.city;

import java.io.Serializable;

/**
 * A city of the app's city table (assets/appcity.csv: id, baiduid, name, pinyin, province_id).
 */
public class CityEntity implements Serializable {
    public int id;
    public String name;
    public String pinyin;
    public int provinceId;
    public double latitude;
    public double longitude;
    public String baiduId;

    public CityEntity() {
    }
}
