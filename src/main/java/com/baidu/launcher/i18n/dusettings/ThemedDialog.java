/*
 * Dialog that always uses the fully transparent dialog style, whatever theme value the caller
 * passes.
 */
package com.baidu.launcher.i18n.dusettings;

import com.duapps.dulauncher.R;
import android.app.Dialog;
import android.content.Context;

public final class ThemedDialog extends Dialog {
    public ThemedDialog(Context context, int theme) {
        super(context, R.style.FullyTransparentDialog);
    }
}
