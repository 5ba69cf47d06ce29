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

public class ActivityFilter {

    public static <T> T isExcluded(DXActivityPicker a0, String a1, String a2) {
        return null;
    }

}
