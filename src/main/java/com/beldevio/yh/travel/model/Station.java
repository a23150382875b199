package com.beldevio.yh.travel.model;

import java.io.Serializable;

/**
 * A business zone or station of a city with its position, an item of the "rows" of its list reply.
 */
public class Station implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String name;
    private double blat;
    private double blng;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getBlat() {
        return blat;
    }

    public double getBlng() {
        return blng;
    }
}
