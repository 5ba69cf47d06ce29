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

public class EventKeys {

    public static Object CATEGORY_APP_CLICK;


    public static Object ACTION_NEW_APP_CLICK;


    public static Object ACTION_UPDATED_APP_CLICK;


    public static Object CATEGORY;


    public static Object CLOCK_WIDGET_CLICK;

}
