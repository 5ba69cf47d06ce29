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

public class AllAppsView {

    public <T> T isOpaque() {
        return null;
    }


    public <T> T reset() {
        return null;
    }


    public <T> T isOpenFully() {
        return null;
    }


    public <T> T hide() {
        return null;
    }


    public <T> T setLauncher(Launcher a0) {
        return null;
    }


    public <T> T setDragController(DragController a0) {
        return null;
    }


    public <T> T isVisible() {
        return null;
    }


    public <T> T setDisplayType(int a0) {
        return null;
    }


    public <T> T getDisplayType() {
        return null;
    }


    public <T> T animateTo(float a0, boolean a1) {
        return null;
    }


    public <T> T setApps(ArrayList a0) {
        return null;
    }


    public <T> T removeApps(ArrayList a0) {
        return null;
    }


    public <T> T updateApps(ArrayList a0) {
        return null;
    }


    public <T> T addApps(ArrayList a0) {
        return null;
    }


    public <T> T dumpState() {
        return null;
    }


    public <T> T refreshTheme() {
        return null;
    }


    public <T> T refresh() {
        return null;
    }

}
