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

public class StatisticsAgent {

    public static <T> T init() {
        return null;
    }


    public static <T> T resume() {
        return null;
    }


    public static <T> T reportFeatures(String a0) {
        return null;
    }


    public static <T> T setMode(Context a0, int a1) {
        return null;
    }


    public static <T> T reportClockClick() {
        return null;
    }

}
