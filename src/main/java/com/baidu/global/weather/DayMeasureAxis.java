package com.baidu.global.weather;

/**
 * Selects which dimension a day forecast measurement applies to.
 */
enum DayMeasureAxis {

    /**
     * Measure the width.
     */
    WIDTH,
    /**
     * Measure the height.
     */
    HEIGHT
}
