/*
 * Content URI and column names for one media kind, filled in by subclasses such as
 * ImageMediaConfig.
 */
package com.evsavel.duprivacylock.fileencrypt;

import android.net.Uri;

public class MediaConfig {
    MediaType type;
    Uri contentUri;
    String idColumn;
    String dataColumn;
    String dateColumn;
    String durationColumn;
}
