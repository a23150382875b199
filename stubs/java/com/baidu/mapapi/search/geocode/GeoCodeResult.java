/*
 * Stand-in for the Baidu map search SDK (com.baidu.mapapi.search), which no registry serves: the
 * result of an address-to-position search.
 */
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
