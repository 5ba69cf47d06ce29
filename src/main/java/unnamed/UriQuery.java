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

public class UriQuery {

    public UriQuery(Uri a0, Object a1, Object a2) {
    }


    public UriQuery(Uri a0, String a1, String[] a2) {
    }


    public UriQuery(Uri a0) {
    }


    public Object where;


    public Object table;


    public Object args;

}
