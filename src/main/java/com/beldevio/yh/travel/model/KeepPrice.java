/*
 * Pairs an int cny with an int point, both exposed to Gson under their field names.
 */
package com.beldevio.yh.travel.model;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class KeepPrice implements Serializable {
    @Expose public int cny;
    @Expose public int point;
}
