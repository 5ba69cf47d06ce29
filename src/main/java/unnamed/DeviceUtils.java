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

public class DeviceUtils {

    public static <T> T initialize(Launcher a0) {
        return null;
    }


    public static <T> T isSupported(Launcher a0) {
        return null;
    }


    public static <T> T isImmersive() {
        return null;
    }


    public static <T> T getVersionCode(Launcher a0) {
        return null;
    }


    public static <T> T isLoopingEnabled() {
        return null;
    }


    public static <T> T isAnimationEnabled() {
        return null;
    }


    public static <T> T isUserExperienceEnabled() {
        return null;
    }


    public static <T> T getRenderMode() {
        return null;
    }


    public static <T> T getDefaultLauncher(Context a0) {
        return null;
    }


    public static <T> T isTablet() {
        return null;
    }

}
