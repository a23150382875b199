/*
 * Serializable holder of one exposed name field for Gson.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class CustomerInfo implements Serializable{
    @Expose
    public String name;
}
