/*
 * Builds one JSON record per ad statistics event and stores it through StatsStore.addRecord,
 * together with the ls and stype strings and a trailing int flag of 0 or 1. Click events go
 * through writeReport; the tctb and tctp reporters also call AdStatsType.recordClick first. Show
 * and family events build their own JSON inline. Every reporter is static and gets its StatsStore
 * from StatsStore.getInstance(context). The FolderInfo and ItemInfo pair held by an instance is
 * never read by these reporters.
 */
package com.daldato.common.dufamily.stats;

import android.content.Context;
import android.support.v4.app.v;

import com.daldato.common.dufamily.DuLog;
import com.daldato.common.dufamily.core.AdStatsType;
import com.daldato.common.dufamily.core.click.AdClickEvent;
import com.daldato.common.dufamily.core.data.AdData;
import com.daldato.common.dufamily.core.view.ClickStat;
import com.duapps.dulauncher.FolderInfo;
import com.duapps.dulauncher.ItemInfo;

import org.json.JSONException;
import org.json.JSONStringer;

/**
 * 用来做工具类的广告，做统计用的工具类
 *
 */
public class ToolStatsHelper {
    /**
     * @return the item
     */
    public FolderInfo getItem() {
        return item;
    }

    /**
     * @return the source
     */
    public ItemInfo getSource() {
        return source;
    }

    /**
     * Set only by the two-argument constructor; the no-argument constructor leaves both fields,
     * and so both getters, null.
     */
    private FolderInfo item;
    private ItemInfo source;

    public ToolStatsHelper(FolderInfo item, ItemInfo source) {
        super();
        this.item = item;
        this.source = source;
    }

    public ToolStatsHelper() {
        
    }

    public static void reportTcta(Context context, final AdClickEvent adclick) {
        writeReport(context, "tcta", adclick);
    }

    public static void reportTct(Context context, final AdClickEvent adclick) {
        writeReport(context, "tct", adclick);
    }

    public static void reportTctb(Context context, final AdClickEvent adclick) {
        // The click is recorded before the report is built, so AdStatsType still sees it even if
        // writeReport drops the record on a JSONException.
        AdStatsType.getInstance(context).recordClick(adclick);
        writeReport(context, "tctb", adclick);
    }

    public static void reportTctp(Context context, final AdClickEvent adclick) {
        AdStatsType.getInstance(context).recordClick(adclick);
        writeReport(context, "tctp", adclick);
    }

    public static void reportThi(Context context, final AdClickEvent adclick) {
        writeReport(context, "thi", adclick);
    }

    public static void reportTccu(Context context, final AdClickEvent adclick) {
        writeReport(context, "tccu", adclick);
    }

    public static void reportTctc(Context context, final AdClickEvent adclick) {
        writeReport(context, "tctc", adclick);
    }
    /**
     * Writes one object whose key order follows the calls, e.g.
     * {"key":"tct","ts":...,"logid":...,"id":...,"sid":...,"stype":...}, and stores it with flag
     * 0. On a JSONException nothing is stored, and the error is logged only when DuLog is enabled.
     */
    private static void writeReport(Context context, final String key, final AdClickEvent adclick) {
        StatsStore statsStore = StatsStore.getInstance(context);
        try {
            JSONStringer jsonStringer = new JSONStringer().object().key("key").value(key);
            jsonStringer.key("ts").value(System.currentTimeMillis());
            // getAdData() is dereferenced without a null check, so every click event passed in
            // must carry ad data.
            AdData adData = adclick.getAdData();
            jsonStringer.key("logid").value(adData.logId);
            jsonStringer.key("id").value(adData.id);
            jsonStringer.key("sid").value(adclick.sid);
            jsonStringer.key("stype").value(adclick.stype);
            jsonStringer.endObject();
            String ls = adclick.ls;
            // When ls is the marker "_EMPTY_LS_", the stored ls is replaced with the result of
            // v.e(context); any other value, null included, is stored unchanged.
            if ("_EMPTY_LS_".equals(adclick.ls)) {
                ls = v.e(context);
            }
            statsStore.addRecord(ls, adclick.stype, jsonStringer.toString(), 0);
        } catch (JSONException e) {
            if (DuLog.isEnabled()) {
                DuLog.debugWithThrowable("ToolStatsHelper", "create report content failed.", e);
            }
        
        }
    }
    /**
     * Takes logid and the ad id from getters on the event rather than from AdData, and stores
     * adclick.ls as is, with no marker substitution. The record uses flag 1.
     */
    public static void reportShow(Context context, final AdClickEvent adclick) {
        StatsStore statsStore = StatsStore.getInstance(context);
        long currentTS = System.currentTimeMillis();
        try {
            JSONStringer jsonStringer = new JSONStringer().object().key("key").value("show").key("sid").value(adclick.sid).key("logid").value(adclick.getLogId());
            jsonStringer.key("ts").value(currentTS);
            // Even a single id is written as a one-element "ids" array.
            jsonStringer.key("ids").array().value(adclick.getAdId()).endArray();
            jsonStringer.endObject();
            statsStore.addRecord(adclick.ls, adclick.stype,  jsonStringer.toString(), 1);
        } catch (JSONException e) {
            if (DuLog.isEnabled()) {
                DuLog.debugWithThrowable("ToolStatsHelper", "create report content failed.", e);
            }
        
        }
    }
    
    /**
     * Du family show report.
     */
    public static void reportDufShow(Context context, String ls, String stype) {
    	
    	StatsStore statsStore = StatsStore.getInstance(context);
    	try {
			// Holds only "key" and "ts" and is stored with flag 0. Unlike the other reporters, a
			// failure here is printed with printStackTrace instead of going through DuLog.
			String dufShow = new JSONStringer().object().key("key")
					.value("duf_show").key("ts")
					.value(System.currentTimeMillis()).endObject().toString();
			
			statsStore.addRecord(ls, stype, dufShow, 0);			
		} catch (JSONException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * Du family has new ad report.
     */
    public static void reportDufHna(Context context, String ls, String stype) {
    	
    	StatsStore statsStore = StatsStore.getInstance(context);
    	long currentTS = System.currentTimeMillis();
    	try {
            // Holds only "key" and "ts", like duf_show, but is stored with flag 1.
            JSONStringer jsonStringer = new JSONStringer().object().key("key").value("duf_hna");
            jsonStringer.key("ts").value(currentTS);
            jsonStringer.endObject();
            statsStore.addRecord(ls, stype,  jsonStringer.toString(), 1);
        } catch (JSONException e) {
            if (DuLog.isEnabled()) {
                DuLog.debugWithThrowable("ToolStatsHelper", "create report content failed.", e);
            }
        
        }
    }
    
    /**
     * Du family bis report, with the position, name and count of the click.
     */
    public static void reportDufBis(Context context, String ls, String stype, ClickStat click) {

        StatsStore statsStore = StatsStore.getInstance(context);
        long currentTS = System.currentTimeMillis();
        try {
            JSONStringer jsonStringer = new JSONStringer().object().key("key").value("duf_bis");
            // Position, title and count come from the ClickStat, which must be non-null; it is
            // stored with flag 1.
            jsonStringer.key("ts").value(currentTS).key("pos").value(click.getPosition()).key("name").value(click.getTitle()).key("count").value(click.getCount());
            jsonStringer.endObject();
            statsStore.addRecord(ls, stype,  jsonStringer.toString(), 1);
        } catch (JSONException e) {
            if (DuLog.isEnabled()) {
                DuLog.debugWithThrowable("ToolStatsHelper", "create report content failed.", e);
            }

        }
    }

}
