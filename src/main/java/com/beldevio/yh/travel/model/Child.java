/*
 * Serializable holder built only through its three-argument constructor, which sets name, id and
 * groupId.
 */
package com.beldevio.yh.travel.model;

import java.io.Serializable;

public class Child implements Serializable{

    public String name;
    public int id;
    public int groupId;

    public Child(String name, int id, int groupId) {
        this.groupId = groupId;
        this.name = name;
        this.id = id;
    }
}
