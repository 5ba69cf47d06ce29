/*
 * Process-wide cache recording which database upgrade steps have already run, backed by boolean
 * preferences named db_up_ plus the version number. The single instance reads the flags once when
 * it is created and then answers the getters from memory. setUpgraded writes the preference first
 * and then the matching field, so memory and storage agree as long as every write goes through it.
 */
package com.baidu.launcher.i18n.dbupgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.duapps.dulauncher.AppSettings;

public final class DbUpgradeState {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static DbUpgradeState instance;
    private Context context;
    private boolean upgraded11 = false;
    private boolean upgraded12 = false;
    private boolean upgraded14 = false;
    private boolean upgraded16 = false;
    private boolean upgraded17 = false;
    private boolean upgraded18 = false;
    private boolean upgraded19 = false;

    private DbUpgradeState(Context context) {
        this.context = context;
        // Mode 0 opens the private preference file; keys missing from it read as false, meaning
        // not yet upgraded.
        SharedPreferences sharedPreferences = this.context.getSharedPreferences(AppSettings.getPreferencesName(), 0);
        this.upgraded11 = sharedPreferences.getBoolean("db_up_11", false);
        this.upgraded12 = sharedPreferences.getBoolean("db_up_12", false);
        sharedPreferences.getBoolean("db_up_13", false);
        this.upgraded14 = sharedPreferences.getBoolean("db_up_14", false);
        sharedPreferences.getBoolean("db_up_15", false);
        this.upgraded16 = sharedPreferences.getBoolean("db_up_16", false);
        this.upgraded17 = sharedPreferences.getBoolean("db_up_17", false);
        this.upgraded18 = sharedPreferences.getBoolean("db_up_18", false);
        this.upgraded19 = sharedPreferences.getBoolean("db_up_19", false);
    }

    /**
     * Keeps the Context of the first caller; later calls get the same object and their Context
     * argument is not used.
     */
    public static DbUpgradeState getInstance(Context context) {
        if (instance == null) {
            instance = new DbUpgradeState(context);
        }
        return instance;
    }

    public final boolean getUpgraded11() {
        return this.upgraded11;
    }

    public final boolean getUpgraded12() {
        return this.upgraded12;
    }

    public final boolean getUpgraded14() {
        return this.upgraded14;
    }

    public final boolean getUpgraded16() {
        return this.upgraded16;
    }

    public final boolean getUpgraded17() {
        return this.upgraded17;
    }

    public final boolean getUpgraded18() {
        return this.upgraded18;
    }

    public final boolean getUpgraded19() {
        return this.upgraded19;
    }

    public final void setUpgraded(int version, boolean upgraded) {
        SharedPreferences.Editor editor = this.context.getSharedPreferences(AppSettings.getPreferencesName(), 0).edit();
        editor.putBoolean("db_up_" + version, upgraded);
        // apply writes to storage in the background while the field below changes at once. Any
        // version number is stored, but only 11, 12, 14, 16, 17, 18 and 19 have a field, so
        // setUpgraded(13, true) only writes db_up_13.
        editor.apply();
        switch (version) {
            case 11:
                this.upgraded11 = upgraded;
                break;
            case 12:
                this.upgraded12 = upgraded;
                break;
            case 14:
                this.upgraded14 = upgraded;
                break;
            case 16:
                this.upgraded16 = upgraded;
                break;
            case 17:
                this.upgraded17 = upgraded;
                break;
            case 18:
                this.upgraded18 = upgraded;
                break;
            case 19:
                this.upgraded19 = upgraded;
                break;
        }
    }
}
