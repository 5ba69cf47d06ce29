/*
 * Receives one locating result: a city on success, otherwise a failure notice.
 */
package com.baidu.global.location;

/**
 * Told by LocationHelper when locating the device's city ends.
 */
public interface LocationCallback {
    void onLocationFound(CityInfo location);

    void onLocationFailed();
}
