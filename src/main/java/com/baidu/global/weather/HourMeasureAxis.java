package com.baidu.global.weather;

/**
 * Selects which dimension an hourly forecast measurement applies to.
 */
enum HourMeasureAxis {

    /**
     * Measure the width.
     */
    WIDTH,
    /**
     * Measure the height.
     */
    HEIGHT
}
