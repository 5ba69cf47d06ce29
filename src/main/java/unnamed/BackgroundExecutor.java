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

public class BackgroundExecutor {

    public static <T> T runAsync(SavePrefsTask a0) {
        return null;
    }


    public static <T> T runInBackground(OnStartTask a0) {
        return null;
    }


    public static <T> T runInBackground(OnStopTask a0) {
        return null;
    }


    public static <T> T runAsync(PostLoadTask a0) {
        return null;
    }


    public static <T> T runAsync(ThemeWallpaperTask a0) {
        return null;
    }


    public static <T> T execute(ScreenItemRemover a0) {
        return null;
    }


    public static <T> T getHandler() {
        return null;
    }


    public static <T> T execute(DeleteFolderRunnable a0) {
        return null;
    }

}
