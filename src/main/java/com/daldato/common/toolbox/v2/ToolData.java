/*
 * Data for one toolbox entry, filled from JSON by ToolTab. Its type picks how it opens, and topic
 * holds a nested tab.
 */
package com.daldato.common.toolbox.v2;

/**
 * A tool of the toolbox: its app's package, title, where to get it, and its kind (1 an app to
 * install, 2 a topic: a page of more tools, 3 the app list of an ad tag, 4 its gold list).
 */
public class ToolData {
    public String packageName;
    public String title;
    public String downloadUrl;
    public int type;
    public String adTag;
    public ToolTab topic;
}
