package unnamed;

import android.app.*;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.*;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.widget.*;
import java.util.*;
import com.duapps.dulauncher.*;

public class FlingHelper {

    public static <T> T onDuplicateCreate() {
        return null;
    }


    public static <T> T onHardwareAccelerationOff() {
        return null;
    }


    public static <T> T formatLabel(String a0) {
        return null;
    }


    public static <T> T handleExtraMenuOption(Context a0) {
        return null;
    }


    public static <T> T recycleFolder(Folder a0) {
        return null;
    }


    public static <T> T getSourcePrefix(Launcher a0) {
        return null;
    }


    public static <T> T getSourcePrefix(Context a0) {
        return null;
    }


    public static <T> T getMenuWidth(Context a0) {
        return null;
    }


    public static <T> T dpToPx(Context a0, int a1) {
        return null;
    }


    public static <T> T scaleVelocity(Context a0, int a1) {
        return null;
    }


    public static <T> T isActivityAvailable(Context a0, String a1, String a2) {
        return null;
    }


    public static <T> T isPackageAvailable(Context a0, String a1) {
        return null;
    }


    public static <T> T getVersionName(LauncherSettingsActivity a0) {
        return null;
    }


    public static <T> T configure(DrawerGridView a0, boolean a1) {
        return null;
    }


    public static <T> T setup(AllAppsDianxin a0, boolean a1) {
        return null;
    }


    public static <T> T getScreenWidth(Context a0) {
        return null;
    }


    public static <T> T spToPx(Context a0, float a1) {
        return null;
    }


    public static <T> T formatTitle(String a0) {
        return null;
    }


    public static <T> T dp2px(Context a0, int a1) {
        return null;
    }


    public static <T> T sp2px(Context a0, float a1) {
        return null;
    }


    public static <T> T shouldInvalidate() {
        return null;
    }

}
