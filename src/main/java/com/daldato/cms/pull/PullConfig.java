/*
 * Holds nothing; its constructor ignores the Context it receives.
 */
package com.daldato.cms.pull;

import android.content.Context;

public final class PullConfig {

    public PullConfig(Context context) {
    }

}
