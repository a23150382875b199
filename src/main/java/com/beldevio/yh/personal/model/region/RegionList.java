/*
 * Serializable wrapper around a data list of RegionDetails.
 */
package com.beldevio.yh.personal.model.region;

import java.io.Serializable;
import java.util.List;

/**
 * RegionList.
 *
 */

public class RegionList implements Serializable{
    public List<RegionDetails> data;
}
