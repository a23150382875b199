/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a plain map that
 * keeps its status, overlays and info window in memory and draws no tiles.
 */
package com.baidu.mapapi.map;

/**
 * A point of interest tapped on the map. The plain map has no points of interest, so none is
 * ever reported.
 */
public final class MapPoi {
    private MapPoi() {
    }
}
