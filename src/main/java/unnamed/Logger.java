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

public class Logger {

    public static <T> T log(String a0) {
        return null;
    }


    public static <T> T debug(String a0) {
        return null;
    }


    public static <T> T d(String a0) {
        return null;
    }

}
