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

public class ViewCache {

    public <T> T setLauncher(Launcher a0) {
        return null;
    }


    public <T> T getView(CellLayoutSpec a0) {
        return null;
    }


    public <T> T putView(View a0) {
        return null;
    }


    public <T> T clear() {
        return null;
    }

}
