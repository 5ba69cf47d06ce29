/*
 * Holds the subviews of one inflated ad layout and fills them from a DuNativeAd, registering each
 * filled view as clickable. Its static helpers keep per-pid request and show counters in
 * preferences, under keys made of a fixed prefix plus the pid, and reset the show counter whenever
 * the stored day marker changes. They also read a serialized PidConfig list from the launcher's
 * files directory.
 */
package com.baidu.launcher.i18n.mobula;

import com.duapps.dulauncher.R;
import android.support.v4.app.v;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.baidu.util.PreferenceUtil;
import com.duapps.ad.DuNativeAd;
import com.duapps.dulauncher.Launcher;
import com.duapps.dulauncher.LauncherApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 广告view的持有者，用于展示广告。
 */
public class AdViewHolder {

    ImageView iconView;
    ImageView coverView;
    TextView titleView;
    TextView bodyView;
    TextView ratingValueView;
    RatingBar ratingBar;
    Button ctaButton;
    DisplayImageOptions iconOptions, coverOptions;

    AdViewHolder(DisplayImageOptions iconOptions,
                                DisplayImageOptions coverOptions) {
        this.iconOptions = iconOptions;
        this.coverOptions = coverOptions;
    }

    /**
     * Views absent from the layout stay null and bindAd skips them, so one holder works for every
     * ad layout.
     */
    final void bindViews(View adView) {
        iconView = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        coverView = (ImageView) adView.findViewById(R.id.nativeAdCover);
        titleView = (TextView) adView.findViewById(R.id.nativeAdTitle);
        bodyView = (TextView) adView.findViewById(R.id.nativeAdBody);
        ratingValueView = (TextView) adView
                .findViewById(R.id.nativeAdRatingValue);
        ratingBar = (RatingBar) adView.findViewById(R.id.nativeAdRatingBar);
        ctaButton = (Button) adView.findViewById(R.id.nativeAdCallToAction);
    }

    /**
     * Fills the same views as bindNativeAd in AdContainer, using DuNativeAd getters in place of
     * NativeAd ones.
     */
    final void bindAd(DuNativeAd ad, ViewGroup adView) {
        if (null == ad || null == adView) {
            return;
        }
        List<View> clickableViews = new ArrayList<>();
        if (null != titleView) {
            titleView.setText(ad.getTitle());
            titleView.setVisibility(View.VISIBLE);
            clickableViews.add(titleView);
        }
        if (null != ratingBar) {
            ratingBar.setRating(ad.getRatings());
            ratingBar.setVisibility(View.VISIBLE);
            clickableViews.add(ratingBar);
        }
        if (null != iconView) {
            LauncherApplication.getImageLoader().displayImage(ad.getIconUrl(),
                    iconView, iconOptions);
            iconView.setVisibility(View.VISIBLE);
            clickableViews.add(iconView);
        }
        if (null != bodyView) {
            bodyView.setText(ad.getShortDesc());
            bodyView.setVisibility(View.VISIBLE);
            clickableViews.add(bodyView);
        }
        if (null != ratingValueView) {
            DecimalFormat df = new DecimalFormat("#.#");
            // At most one decimal digit, e.g. a rating of 3.76 shows as 3.8 and 4.0 as 4.
            ratingValueView.setText(df.format(ad.getRatings()));
            ratingValueView.setVisibility(View.VISIBLE);
            clickableViews.add(ratingValueView);
        }
        if (null != ctaButton) {
            ctaButton.setText(ad.getCallToAction());
            ctaButton.setVisibility(View.VISIBLE);
            clickableViews.add(ctaButton);
        }

        if (!TextUtils.isEmpty(ad.getImageUrl()) && null != coverView) {
            LauncherApplication.getImageLoader().displayImage(ad.getImageUrl(),
                    coverView, coverOptions);
            coverView.setVisibility(View.VISIBLE);
            clickableViews.add(coverView);
        }

        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
            clickableViews.add(coverView);
        }

        // adView is the AdContainer, whose child 0 is the ad layout it inserted there, so that
        // layout and then the container become visible.
        adView.getChildAt(0).setVisibility(View.VISIBLE);
        adView.setVisibility(View.VISIBLE);

        // The container and the list are handed to the ad's click registration.
        ad.registerViewForInteraction(adView, clickableViews);
    }

    /**
     * Reads the stored count and writes it back plus one, e.g. 2 becomes 3; a missing key counts
     * as 0.
     */
    public static void incrementRequestTimes(String adPid) {
        setRequestTimes(adPid, getRequestTimes(adPid) + 1);
    }

    public static void resetRequestTimes(String adPid) {
        setRequestTimes(adPid, 0);
    }

    public static void resetShowTimes(String adPid) {
        setShowTimes(adPid, 0);
    }

    /**
     * Goes through getShowTimesToday so a day change resets first: a stored 5 under another day
     * becomes 0, then 1 is written.
     */
    public static void incrementShowTimes(String adPid) {
        int showTimes = getShowTimesToday(adPid);
        setShowTimes(adPid, showTimes + 1);
    }

    static int getShowTimesToday(String adPid) {
        int showTimes = 0;

        // The pid's marker is compared with nowDay; on a mismatch the marker is overwritten and
        // the count is zeroed before it is read.
        String day = PreferenceUtil.getStringWithDefault("key_pid_which_day_"
                + adPid, "");
        String nowDay = v.b("yyyyMMdd");
        if (!nowDay.equals(day)) {// day不能为空，所以这段代码不仅仅能用于判断新的一天，还能解决默认值的问题
            PreferenceUtil.putString("key_pid_which_day_" + adPid, nowDay);
            resetShowTimes(adPid);
        }

        showTimes = PreferenceUtil.getIntWithDefault("key_pid_show_times_"
                + adPid, 0);
        return showTimes;
    }

    private static void setShowTimes(String adPid, int showTimes) {
        PreferenceUtil.putInt("key_pid_show_times_" + adPid, showTimes);
    }

    /**
     * Missing keys read as 0, so unknown pids start uncounted.
     */
    static int getRequestTimes(String adPid) {
        int requestTimes = 0;
        requestTimes = PreferenceUtil.getIntWithDefault("key_pid_request_times_"
                + adPid, 0);
        return requestTimes;
    }

    private static void setRequestTimes(String adPid, int requestTimes) {
        PreferenceUtil.putInt("key_pid_request_times_" + adPid, requestTimes);
    }

    /**
     * Returns the deserialized list, or null when the file is absent or reading fails for any
     * reason, including a class mismatch or a null launcher instance; the cast is unchecked, so a
     * wrong element type only shows up when elements are used.
     */
    static ArrayList<PidConfig> readPidConfigCache() {
        ObjectInputStream ois = null;
        ArrayList<PidConfig> configs = null;
        try {
            File file = new File(Launcher.getInstance().getFilesDir()
                    .getAbsolutePath() + File.separator + "pidconfigs.cache");
            if (!file.exists()) {
                return null;
            }

            ois = new ObjectInputStream(new FileInputStream(file));
            configs = (ArrayList<PidConfig>) ois.readObject();
            return configs;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in every outcome; a close failure is printed and ignored.
            if (null != ois) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }
}
