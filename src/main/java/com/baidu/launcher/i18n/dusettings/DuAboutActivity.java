/*
 * About screen that shows the app version and lets the user check for updates, open feedback, open
 * the privacy page, share a download link or view a popup with the qrcode image. onCreate inflates
 * the layout, fills in the version label and routes every clickable row, the back arrow and the
 * logo to the single onClick switch. The popup is built on the first logo tap and reused on later
 * taps.
 */
package com.baidu.launcher.i18n.dusettings;

import com.duapps.dulauncher.R;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.v;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.launcher.update.AutoUpdateHandler;
import com.baidu.util.DeviceInfo;
import com.baidu.util.DipUtils;
import com.duapps.dulauncher.BaseActivity;
import com.baidu.launcher.i18n.privacy.BdPrivacyActivity;
import com.duapps.dulauncher.LauncherApplication;

public class DuAboutActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-visible so PopupDismissListener can close it; null until the logo is first tapped.
     */
    PopupWindow qrCodePopup;
    private ImageView backButton;
    private ImageView qrCodeButton;
    private RelativeLayout feedbackLayout;
    private RelativeLayout privacyLayout;
    private RelativeLayout shareLayout;
    private RelativeLayout updateLayout;
    private LinearLayout rootLayout;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.du_about_layout);
        TextView versionText = (TextView) findViewById(R.id.about_version_name);
        // If the package lookup throws, the stack trace is printed and the label keeps its text
        // from the layout.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(LauncherApplication.getAppContext().getPackageName(), 0);
            versionText.setText(getString(R.string.du_version_label) + ":" + packageInfo.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.rootLayout = (LinearLayout) findViewById(R.id.root_layout);
        findViewById(R.id.about_title_layout);
        this.updateLayout = (RelativeLayout) findViewById(R.id.update_layout);
        this.feedbackLayout = (RelativeLayout) findViewById(R.id.feedback_layout);
        this.privacyLayout = (RelativeLayout) findViewById(R.id.privacy_layout);
        this.shareLayout = (RelativeLayout) findViewById(R.id.share_layout);
        this.updateLayout.setOnClickListener(this);
        this.feedbackLayout.setOnClickListener(this);
        this.privacyLayout.setOnClickListener(this);
        this.shareLayout.setOnClickListener(this);
        this.backButton = (ImageView) findViewById(R.id.du_btn_back);
        this.backButton.setOnClickListener(this);
        this.qrCodeButton = (ImageView) findViewById(R.id.about_logo);
        this.qrCodeButton.setOnClickListener(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                return;
            case R.id.du_btn_back:
                finish();
                return;
            case R.id.about_logo:
                // Built only once; later taps show the same window again.
                if (this.qrCodePopup == null) {
                    View popupView = View.inflate(this, R.layout.qrcode_popup, null);
                    ImageView qrCodeImage = (ImageView) popupView.findViewById(R.id.qrcode_image);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) qrCodeImage.getLayoutParams();
                    // The image becomes a square half the screen width wide, for example 540 by
                    // 540 on a screen 1080 wide.
                    layoutParams.width = DipUtils.getScreenWidth() / 2;
                    layoutParams.height = DipUtils.getScreenWidth() / 2;
                    qrCodeImage.setLayoutParams(layoutParams);
                    // -1 for both sizes is MATCH_PARENT, so the popup covers the window, and true
                    // makes it focusable.
                    this.qrCodePopup = new PopupWindow(popupView, -1, -1, true);
                    this.qrCodePopup.setContentView(popupView);
                    // A tap anywhere on the popup content closes it.
                    popupView.setOnClickListener(new PopupDismissListener(this));
                    // Color 0 gives a fully transparent background behind the popup content.
                    this.qrCodePopup.setBackgroundDrawable(new ColorDrawable(0));
                    this.qrCodePopup.setFocusable(true);
                    this.qrCodePopup.setOutsideTouchable(true);
                    this.qrCodePopup.setSoftInputMode(16);
                }
                // Centered over rootLayout, which is why rootLayout is kept as a field.
                this.qrCodePopup.showAtLocation(this.rootLayout, Gravity.CENTER, 0, 0);
                return;
            case R.id.update_layout:
                new AutoUpdateHandler().requestUpdate(true, true);
                return;
            case R.id.feedback_layout:
                DeviceInfo.openFeedbackPage();
                return;
            case R.id.privacy_layout:
                Intent intent = new Intent();
                intent.setClass(this, BdPrivacyActivity.class);
                startActivity(intent);
                return;
            case R.id.share_layout:
                // The share text joins the share content, the download label and a fixed download
                // link, and it is passed with the title to v.j.
                String title = getString(R.string.share_title);
                String content = getString(R.string.share_content) + getString(R.string.du_share_download) + "http://www.product.example/home-launcher.html";
                v.j(title, content);
        }
    }
}
