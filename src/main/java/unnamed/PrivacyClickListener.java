package unnamed;

import android.app.*;
import android.content.*;
import android.view.*;
import android.widget.*;
import java.util.*;
import com.duapps.dulauncher.*;

public class PrivacyClickListener {

    public PrivacyClickListener(LauncherHelperActivity a0) {
    }

}
