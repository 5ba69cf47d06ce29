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

public class PreferenceStore {

    public static <T> T setInt(String a0, int a1) {
        return null;
    }


    public static <T> T setBoolean(String a0, boolean a1) {
        return null;
    }


    public static <T> T putInt(String a0, int a1, boolean a2) {
        return null;
    }


    public static <T> T putString(String a0, String a1, boolean a2) {
        return null;
    }


    public static <T> T putBoolean(String a0, boolean a1, boolean a2) {
        return null;
    }


    public static <T> T getLong(String a0, long a1) {
        return null;
    }


    public static <T> T putLong(String a0, long a1) {
        return null;
    }


    public static <T> T getInt(String a0, int a1) {
        return null;
    }

}
