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

public class LoaderTask implements Runnable {

    public LoaderTask(LauncherModel a0, Context a1, boolean a2) {
    }


    public <T> T isLaunching() {
        return null;
    }


    public <T> T stop() {
        return null;
    }


    public <T> T dump() {
        return null;
    }

}
