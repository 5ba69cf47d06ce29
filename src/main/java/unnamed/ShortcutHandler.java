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

public class ShortcutHandler {

    public ShortcutHandler(Launcher a0, Workspace a1) {
    }


    public <T> T completeAddShortcut(Intent a0, CellInfo a1) {
        return null;
    }


    public <T> T completeAddLiveFolder(Intent a0, CellInfo a1) {
        return null;
    }


    public <T> T completeAddAppWidget(Intent a0, CellInfo a1) {
        return null;
    }


    public <T> T completeAddApplication(Launcher a0, Intent a1, CellInfo a2) {
        return null;
    }


    public <T> T addLiveFolder(Intent a0) {
        return null;
    }


    public <T> T addAppWidget(Intent a0) {
        return null;
    }


    public <T> T completeAddCustomItem(Intent a0) {
        return null;
    }


    public <T> T addAppDrawerShortcut() {
        return null;
    }


    public <T> T bindItems(ArrayList a0, int a1, int a2) {
        return null;
    }


    public <T> T bindWidget(WidgetItemData a0) {
        return null;
    }


    public <T> T bindExtra(ExtraItemData a0) {
        return null;
    }


    public <T> T createFolderIcon(CellInfo a0) {
        return null;
    }


    public <T> T removeItem(ItemInfo a0) {
        return null;
    }

}
