package com.beldevio.yh.travel.model;

import java.io.Serializable;

/**
 * A hotel filter entry ({id, name}) of a city, an item of the "rows" of its list reply.
 */
public class Brand implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
