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

public class PickItem {

    public <T> T buildIntent(Intent a0) {
        return null;
    }


    public PickItem(DXActivityPicker a0, String a1, Drawable a2) {
    }


    public PickItem(DXActivityPicker a0, AppInfo a1) {
    }


    public PickItem(DXActivityPicker a0, PackageManager a1, ResolveInfo a2) {
    }


    public Object isCustomWidget;


    public Object widgetType;

}
