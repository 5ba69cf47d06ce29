package com.daldato.common.toolbox.v2;

/**
 * A tool of the toolbox: its app's package, title, where to get it, and its kind (1 an app to
 * install).
 */
public class ToolData {
    public String packageName;
    public String title;
    public String downloadUrl;
    public int type;
}
