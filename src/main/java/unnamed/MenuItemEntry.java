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

public class MenuItemEntry {

    public MenuItemEntry(CustomIconMenuView a0, MenuItem a1, int a2, int a3) {
    }


    public Object column;


    public Object row;

}
