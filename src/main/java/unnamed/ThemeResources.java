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

public class ThemeResources {

    public static <T> T getDrawable(Launcher a0, String a1) {
        return null;
    }


    public static <T> T getDrawableFromTheme(Launcher a0, String a1) {
        return null;
    }


    public static <T> T getDrawable(Context a0, String a1) {
        return null;
    }


    public static <T> T getIconInfo(Context a0, String a1) {
        return null;
    }


    public static <T> T getThemeDrawable(Context a0, String a1) {
        return null;
    }


    public static <T> T getThemeIcon(Launcher a0, String a1) {
        return null;
    }

}
