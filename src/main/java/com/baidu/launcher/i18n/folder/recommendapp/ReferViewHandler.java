/*
 * Handler on which ReferActionListener posts the refer view's delayed hide runnable.
 */
package com.baidu.launcher.i18n.folder.recommendapp;

import android.os.Handler;

final class ReferViewHandler extends Handler {
    ReferViewHandler(BdRecommendAppReferView referView) {

    }
}
