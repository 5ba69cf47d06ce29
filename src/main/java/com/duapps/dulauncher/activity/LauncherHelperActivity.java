/*
 * About screen that shows the app version, a checkbox for the user experience setting, and links
 * to the privacy policy and the user experience program page. The checkbox state is read from
 * DeviceUtils in onCreate and again in onResume, so a change made elsewhere shows when the user
 * returns. Clicking the user experience row or the mail text opens HelperActivity with come_from
 * 1. The logo, the checkbox and the privacy link use their own listener classes.
 */
package com.duapps.dulauncher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.dulauncher.R;

import unnamed.DeviceUtils;
import unnamed.UserExperienceCheckListener;
import unnamed.LogoClickListener;
import unnamed.PrivacyClickListener;

public class LauncherHelperActivity extends Activity implements View.OnClickListener {
    private CheckBox eb;
    private ImageView logo;
    private TextView tv_about_version;
    private TextView titlebar_main_title;
    private TextView tv_about_mail;
    private TextView tv_privacy;
    private LinearLayout ll_ue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);

        tv_about_version = (TextView) findViewById(R.id.about_us_version);
        tv_about_version.setText(getVersionText());

        eb = (CheckBox) findViewById(R.id.radioButton1);
        eb.setChecked(DeviceUtils.isUserExperienceEnabled());
        eb.setOnCheckedChangeListener(new UserExperienceCheckListener(this));

        ll_ue = (LinearLayout) findViewById(R.id.ll_userexp2);
        ll_ue.setOnClickListener(this);

        logo = (ImageView) findViewById(R.id.logo);
        logo.setOnClickListener(new LogoClickListener(this));

        titlebar_main_title = (TextView) findViewById(R.id.titlebar_main_title);
        titlebar_main_title.setText(R.string.settings_help);

        tv_privacy = (TextView) findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(new PrivacyClickListener(this));

        tv_about_mail = (TextView) findViewById(R.id.tv_about_mail);
        tv_about_mail.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        eb.setChecked(DeviceUtils.isUserExperienceEnabled());
        // Html.fromHtml with u tags underlines the link texts; they are set again on every resume.
        tv_privacy.setText(Html.fromHtml("<u>"
                + getString(R.string.about_us_privacy_policy) + "</u>"));
        tv_about_mail.setText(Html.fromHtml("<u>"
                + getString(R.string.user_experience_Proagram) + "</u>"));
    }

    /**
     * Prefixes the package version name with "V"; if the lookup throws, the fixed text "V 1.0" is
     * returned.
     */
    public String getVersionText() {
        String v;
        try {
            v = "V"
                    + this.getPackageManager().getPackageInfo(
                            this.getPackageName(), 0).versionName;
        } catch (Exception ex) {
            ex.printStackTrace();
            v = "V 1.0";
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // Both views open the same page, the one HelperActivity maps to come_from 1.
        if (v.getId() == R.id.ll_userexp2 || v.getId() == R.id.tv_about_mail) {
            Intent intent = new Intent(this, HelperActivity.class);
            intent.putExtra("come_from", 1);
            startActivity(intent);
        }
    }
}
