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

public class SelfUpdater {

    public SelfUpdater(Launcher a0) {
    }


    public SelfUpdater(LauncherSettingsActivity a0) {
    }


    public static Object enabled;


    public static Object minVersion;


    public <T> T getUpdateInfo() {
        return null;
    }


    public <T> T check(boolean a0) {
        return null;
    }


    public <T> T release() {
        return null;
    }


    public <T> T destroy() {
        return null;
    }


    public static Object newVersionName;


    public static Object fileSize;


    public static Object description;


    public static Object updatePriority;


    public static <T> T openUpdatePage(DownloadAskActivity a0) {
        return null;
    }


    public static Object noAskVersion;


    public static Object dialogVisible;


    public static <T> T setUpdateInfo(int a0, String a1, String a2, int a3, String a4) {
        return null;
    }


    public static <T> T showUpdateDialog(Context a0) {
        return null;
    }


    public static <T> T onDownloadFinished() {
        return null;
    }


    public static Object downloading;

}
