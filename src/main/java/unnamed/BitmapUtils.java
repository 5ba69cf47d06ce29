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

public class BitmapUtils {

    public static <T> T createIconBitmap(Drawable a0, LauncherApplication a1, boolean a2) {
        return null;
    }


    public static <T> T createIconBitmap(Bitmap a0, Context a1) {
        return null;
    }


    public static <T> T createIconBitmap(Drawable a0, Context a1, boolean a2) {
        return null;
    }


    public static <T> T decodeScaled(String a0, int a1) {
        return null;
    }

}
