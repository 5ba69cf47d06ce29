/*
 * Holds an event name and its parameters until they are reported; the time argument is not stored.
 */
package com.baidu.util.cache;

final class PendingEvent {
    String eventName;
    String eventParams[];
    
    public PendingEvent(long time, String event, String...params) {
        this.eventName = event;
        this.eventParams = params;
    }
}
