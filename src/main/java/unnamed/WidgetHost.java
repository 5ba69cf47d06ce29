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

public class WidgetHost {

    public WidgetHost(Context a0, int a1) {
    }


    public <T> T startListening() {
        return null;
    }


    public <T> T deleteAppWidgetId(int a0) {
        return null;
    }


    public <T> T stopListening() {
        return null;
    }


    public <T> T allocateAppWidgetId() {
        return null;
    }

}
