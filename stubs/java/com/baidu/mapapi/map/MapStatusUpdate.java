/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a plain map that
 * keeps its status, overlays and info window in memory and draws no tiles.
 */
package com.baidu.mapapi.map;

/**
 * A change of the map status, made by MapStatusUpdateFactory.
 */
public final class MapStatusUpdate {
    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }

    MapStatus applyTo(MapStatus current) {
        return new MapStatus(status.target != null ? status.target : current.target,
                Float.isNaN(status.zoom) ? current.zoom : Math.max(3f, Math.min(21f, status.zoom)));
    }
}
