/*
 * The five levels ErrorLogger switches on to choose a Log method.
 */
package com.baidu.util.log;

enum LogLevel {
    DEBUG,
    ERROR,
    INFO,
    VERBOSE,
    WARN
}
