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

public class ScrollListener implements android.view.animation.Interpolator {

    public <T> T onPageScrollAnimated(int a0) {
        return null;
    }


    public <T> T onPageScrollInstant() {
        return null;
    }

}
