/*
 * Plain public fields that the ad loader and the click store fill; AdStatsType.getClickEvent
 * rebuilds one with only pkg, id, logId and sid.
 */
package com.daldato.common.dufamily.core.data;

/**
 * One family ad: its id, the log id of the answer that carried it, the list slot it holds
 * (key), the package it promotes and the texts and image that show it.
 */
public class AdData {
    public long id;
    public String logId;
    public int key;
    public int sid;
    public String pkg;
    public String title;
    public String imageUrl;
}
