/*
 * A toolbox project parsed from JSON and passed between components as a Parcelable holding its
 * tabs.
 */
package com.daldato.common.toolbox.v2;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A toolbox project from the project server: its id, its name and its tabs.
 */
public class ToolProject implements Parcelable {
    public long id;
    public String name;
    /**
     * Always starts as an empty list, never null, so parsing and unparcelling can append straight
     * to it.
     */
    public List<ToolTab> tabs = new ArrayList<ToolTab>();

    public ToolProject() {
    }

    /** {"id", "name", "tabs": [tab, ...]} */
    public static ToolProject fromJson(JSONObject json) {
        // Missing fields fall back to defaults: id becomes 0, name becomes "" and a missing tabs
        // array leaves the list empty. Non-object entries in tabs are skipped.
        ToolProject project = new ToolProject();
        project.id = json.optLong("id");
        project.name = json.optString("name");
        JSONArray tabs = json.optJSONArray("tabs");
        for (int i = 0; tabs != null && i < tabs.length(); i++) {
            JSONObject tab = tabs.optJSONObject(i);
            if (tab != null) {
                project.tabs.add(ToolTab.fromJson(tab));
            }
        }
        return project;
    }

    /**
     * The read order must match writeToParcel exactly: id, name, then tabs.
     */
    protected ToolProject(Parcel in) {
        id = in.readLong();
        name = in.readString();
        // Fills the tabs list that the field already created.
        in.readTypedList(tabs, ToolTab.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeTypedList(tabs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ToolProject> CREATOR = new Creator<ToolProject>() {
        @Override
        public ToolProject createFromParcel(Parcel in) {
            return new ToolProject(in);
        }

        @Override
        public ToolProject[] newArray(int size) {
            return new ToolProject[size];
        }
    };
}
