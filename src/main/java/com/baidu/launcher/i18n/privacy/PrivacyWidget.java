/*
 * A TipPopup fixed to three resource IDs, passed straight to its superclass constructor.
 */
package com.baidu.launcher.i18n.privacy;

import com.baidu.launcher.i18n.widget.TipPopup;

/**
 * 隐私区widget
 */
public final class PrivacyWidget extends TipPopup {

    public PrivacyWidget() {
        super(2131427665, 2131427667, 2131034139);
    }
}
