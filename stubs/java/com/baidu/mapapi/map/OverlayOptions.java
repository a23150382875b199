/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a plain map that
 * keeps its status, overlays and info window in memory and draws no tiles.
 */
package com.baidu.mapapi.map;

/**
 * What BaiduMap.addOverlay turns into an Overlay.
 */
public abstract class OverlayOptions {
    abstract Overlay create(BaiduMap map);
}
