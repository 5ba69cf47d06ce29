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

public class LauncherSettings {

    public static <T> T getContentUri(long a0, boolean a1) {
        return null;
    }


    public static Object CONTENT_URI;


    public static Object CONTENT_URI_NO_NOTIFICATION;

}
