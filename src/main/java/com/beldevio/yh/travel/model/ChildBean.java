/*
 * Selectable list entry whose string fields start as empty strings and whose flags start as false,
 * so unset values are not null unless a caller assigns null.
 */
package com.beldevio.yh.travel.model;

import java.io.Serializable;

public class ChildBean implements Serializable {

    public boolean checked = false;
    public String name = "";
    public String id = "";
    public String ishot = "";
    public String cityId = "";
    public boolean previewCheckedStatus = false;

    /**
     * Leaves every field at its declared default.
     */
    public ChildBean() {

    }

    /**
     * Leaves cityId as an empty string and previewCheckedStatus false.
     */
    public ChildBean(boolean checked, String name, String id, String ishot) {
        this.checked = checked;
        this.name = name;
        this.id = id;
        this.ishot = ishot;
    }

    public ChildBean(boolean checked, String name, String id, String ishot, String cityId, boolean previewCheckedStatus) {
        this.checked = checked;
        this.name = name;
        this.id = id;
        this.ishot = ishot;
        this.cityId = cityId;
        this.previewCheckedStatus = previewCheckedStatus;

    }

}
