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

public class AppsFragment {

    public <T> T getArguments() {
        return null;
    }


    public <T> T isCurrent() {
        return null;
    }


    public <T> T isAtTop() {
        return null;
    }


    public <T> T collapse() {
        return null;
    }


    public <T> T getOpenFolder() {
        return null;
    }

}
