/*
 * Holds an app's title, an intent string and an integer id, all public and set by the constructor;
 * toString prints all three.
 */
package com.baidu.launcher.i18n.search;

public class SearchAppInfo {
    public String title;//应用名称
    public String intent;//应用标示
    public int id;
    
    public SearchAppInfo(String name,String flat,int id){
        this.title = name;
        this.intent = flat;
        this.id = id;
    }

    @Override
    public String toString() {
        return "SearchAppInfo [title=" + title + ", intent=" + intent + ", id=" + id + "]";
    }
    
}
