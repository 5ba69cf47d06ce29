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

public class AllAppsList {

    public AllAppsList(IconCache a0) {
    }


    public Object data;


    public Object added;


    public Object removed;


    public Object modified;


    public <T> T addApps(ArrayList a0) {
        return null;
    }


    public <T> T removeApps(ArrayList a0) {
        return null;
    }


    public <T> T flush() {
        return null;
    }

}
