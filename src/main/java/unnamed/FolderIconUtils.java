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

public class FolderIconUtils {

    public static <T> T buildFolderIcon(Context a0, Bitmap a1, ArrayList a2, boolean a3) {
        return null;
    }

}
