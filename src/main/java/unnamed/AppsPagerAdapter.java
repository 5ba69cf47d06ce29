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

public class AppsPagerAdapter {

    public <T> T getPosition(int a0) {
        return null;
    }


    public <T> T reset() {
        return null;
    }


    public <T> T getCount() {
        return null;
    }


    public AppsPagerAdapter(FragmentManager a0) {
    }


    public Object fragments;

}
