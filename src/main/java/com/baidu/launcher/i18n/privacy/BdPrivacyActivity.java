/*
 * Shows the privacy screen and binds two views to listeners that open the pinned gallery for
 * images or for videos. Each view ID must exist in the layout, or findViewById returns null and
 * setOnClickListener throws.
 */
package com.baidu.launcher.i18n.privacy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

public class BdPrivacyActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2130968762);

        View items = findViewById(2131624717);
        items.setOnClickListener(new PrivacyImagesClickListener(this));

        items = findViewById(2131624718);
        items.setOnClickListener(new PrivacyVideosClickListener(this));
    }
}
