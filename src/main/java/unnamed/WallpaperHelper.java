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

public class WallpaperHelper {

    public static <T> T getInstance() {
        return null;
    }


    public <T> T addListener(WallpaperListener a0) {
        return null;
    }


    public <T> T resume() {
        return null;
    }


    public <T> T isTransparent() {
        return null;
    }


    public <T> T pause() {
        return null;
    }


    public <T> T release() {
        return null;
    }


    public <T> T setVisible(boolean a0) {
        return null;
    }

}
