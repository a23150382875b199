/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves: the device
 * position comes from a setting, the JVM system properties yh.location.lat, yh.location.lng,
 * yh.location.city, yh.location.citycode (Baidu city code) and yh.location.address. Unset, the
 * position is Guangzhou: 23.14243, 113.228262, "广州市", city code "257", address "广东省广州市".
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
