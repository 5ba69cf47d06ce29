package com.baidu.launcher.i18n.widget;

import android.view.View;

/**
 * Swallows clicks on the tip popup's content so that they do nothing.
 * 
 */
final class EmptyClickListener implements View.OnClickListener {

    /**
     * The popup argument is not kept.
     */
    EmptyClickListener(TipPopup popup) {
    }

    @Override
    public final void onClick(View view) {
    }

}
