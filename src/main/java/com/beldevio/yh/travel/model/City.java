/*
 * Holds a scenic city as five strings that can be read both as public fields and through
 * accessors. Only id and name have setters, and toString prints all five fields.
 */
package com.beldevio.yh.travel.model;

import java.io.Serializable;

/**
 * A scenic city: from /scenery/City/getHot, or a row "id,baiduid,name,pinyin,province_id" of the
 * city list asset (written from its callers).
 */
public class City implements Serializable {
    private static final long serialVersionUID = 1L;
    public String id;
    public String name;
    public String pinyin;
    public String province_id;
    /**
     * Has no accessor, and within this class only toString reads it.
     */
    public String baiduid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public String getProvinceId() {
        return province_id;
    }

    @Override
    public String toString() {
        return "City{id=" + id + ", name=" + name + ", pinyin=" + pinyin + ", province_id="
                + province_id + ", baiduid=" + baiduid + "}";
    }
}
