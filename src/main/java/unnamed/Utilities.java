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

public class Utilities {

    public static Object ACTION_EXTERNAL_APPS_AVAILABLE;


    public static Object EXTRA_PACKAGES;


    public static Object ACTION_EXTERNAL_APPS_UNAVAILABLE;


    public static <T> T isSameBitmap(Bitmap a0, Bitmap a1) {
        return null;
    }

}
