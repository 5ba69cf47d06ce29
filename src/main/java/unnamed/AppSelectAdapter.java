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

public class AppSelectAdapter {

    public AppSelectAdapter(Context a0, UserFolderInfo a1, ArrayList a2) {
    }


    public <T> T getCheckedStates() {
        return null;
    }

}
