package com.beldevio.yh.travel.model;

import java.io.Serializable;

/**
 * A ticket type of a scenic spot, an item of /scenery/Policy/getAll (written from its callers).
 */
public class Policy implements Serializable {
    private static final long serialVersionUID = 1L;
    private String policy_id;
    private int source;
    private String name;
    private int price;

    public String getPolicy_id() {
        return policy_id;
    }

    public int getSource() {
        return source;
    }

    public String getName() {
        return name;
    }

    public int getPrice() {
        return price;
    }
}
