/*
 * Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves: a plain map that
 * keeps its status, overlays and info window in memory and draws no tiles.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts between map positions and pixels of the MapView (Web Mercator, 256-pixel tiles, the
 * map's target at the view's centre).
 */
public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private static double worldSize(float zoom) {
        return 256 * Math.pow(2, zoom);
    }

    private static double worldX(double longitude, double world) {
        return (longitude + 180) / 360 * world;
    }

    private static double worldY(double latitude, double world) {
        double lat = Math.toRadians(Math.max(-85, Math.min(85, latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * world;
    }

    public Point toScreenLocation(LatLng position) {
        MapStatus status = map.getMapStatus();
        double world = worldSize(status.zoom);
        double x = worldX(position.longitude, world) - worldX(status.target.longitude, world) + map.width() / 2.0;
        double y = worldY(position.latitude, world) - worldY(status.target.latitude, world) + map.height() / 2.0;
        return new Point((int) Math.round(x), (int) Math.round(y));
    }

    public LatLng fromScreenLocation(Point point) {
        MapStatus status = map.getMapStatus();
        double world = worldSize(status.zoom);
        double x = point.x - map.width() / 2.0 + worldX(status.target.longitude, world);
        double y = point.y - map.height() / 2.0 + worldY(status.target.latitude, world);
        double longitude = x / world * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return new LatLng(latitude, longitude);
    }
}
