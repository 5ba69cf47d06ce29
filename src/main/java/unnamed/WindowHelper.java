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

public class WindowHelper {

    public static <T> T setupWindow(Launcher a0) {
        return null;
    }


    public static <T> T isWatchedPackage(String a0, Context a1) {
        return null;
    }


    public static <T> T onWatchedPackageAdded(String a0, Context a1) {
        return null;
    }

}
