/*
 * A toolbox tab and its tools, built from JSON or a Parcel. A tool's topic is itself a full
 * ToolTab, so both parsing and parcelling recurse as deep as the topics nest.
 */
package com.daldato.common.toolbox.v2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of a toolbox project: its kind, its title and the tools it lists.
 */
public class ToolTab implements Parcelable {
    public String type;
    public String title;
    public List<ToolData> tools = new ArrayList<ToolData>();

    public ToolTab() {
    }

    /** {"type", "title", "tools": [{"pkg", "title", "url", "type", "tag", "topic": a tab}]} */
    public static ToolTab fromJson(JSONObject json) {
        // Missing type and title become "". Non-object entries in tools are skipped.
        ToolTab tab = new ToolTab();
        tab.type = json.optString("type");
        tab.title = json.optString("title");
        JSONArray tools = json.optJSONArray("tools");
        for (int i = 0; tools != null && i < tools.length(); i++) {
            JSONObject item = tools.optJSONObject(i);
            if (item != null) {
                ToolData tool = new ToolData();
                tool.packageName = item.optString("pkg");
                tool.title = item.optString("title");
                tool.downloadUrl = item.optString("url");
                // A tool without a type counts as 1.
                tool.type = item.optInt("type", 1);
                // Unlike the other strings, a missing tag stays null rather than "".
                tool.adTag = item.optString("tag", null);
                JSONObject topic = item.optJSONObject("topic");
                // Parses a nested topic with this same method, so nesting can go as deep as the
                // JSON does.
                tool.topic = topic == null ? null : fromJson(topic);
                tab.tools.add(tool);
            }
        }
        return tab;
    }

    /**
     * The fields must be read in writeToParcel's order. The tool count comes first and tells how
     * many tool records follow.
     */
    protected ToolTab(Parcel in) {
        type = in.readString();
        title = in.readString();
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            ToolData tool = new ToolData();
            tool.packageName = in.readString();
            tool.title = in.readString();
            tool.downloadUrl = in.readString();
            tool.type = in.readInt();
            tool.adTag = in.readString();
            // A topic written as null reads back as null. Otherwise it is rebuilt through CREATOR
            // with ToolTab's class loader.
            tool.topic = in.readParcelable(ToolTab.class.getClassLoader());
            tools.add(tool);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(title);
        // The count lets the reader know how many tool records follow.
        dest.writeInt(tools.size());
        for (ToolData tool : tools) {
            dest.writeString(tool.packageName);
            dest.writeString(tool.title);
            dest.writeString(tool.downloadUrl);
            dest.writeInt(tool.type);
            dest.writeString(tool.adTag);
            // Writes the nested tab recursively through its own writeToParcel.
            dest.writeParcelable(tool.topic, flags);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ToolTab> CREATOR = new Creator<ToolTab>() {
        @Override
        public ToolTab createFromParcel(Parcel in) {
            return new ToolTab(in);
        }

        @Override
        public ToolTab[] newArray(int size) {
            return new ToolTab[size];
        }
    };
}
