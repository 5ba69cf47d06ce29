/*
 * Constructing it builds a PullConfig and keeps no state.
 */
package com.daldato.cms.pull;

import android.content.Context;

public final class CmsBootstrap {

    public CmsBootstrap(Context context) {
        new PullConfig(context);
    }
}
