/*
 * Shows a custom toast at the top of the screen, on the main thread, telling the user that an
 * unlocked app stays open for the low-model delay. Each run counts one attempt per package in
 * AttemptCounter. The toast appears only on the first and second counts, and each of those is
 * reported to DasManager. The "high" model shows nothing and counts nothing.
 */
package com.evsavel.duprivacylock.intercept;

import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.lock.AttemptCounter;
import com.evsavel.duprivacylock.lock.LockSettings;

final class ToastRunnable implements Runnable {
    private ActivityInterceptService service;
    private String packageName;

    ToastRunnable(ActivityInterceptService service, String pkgName) {
        this.service = service;
        this.packageName = pkgName;
    }

    @Override
    public final void run() {
        if (!LockSettings.getUnlockModel().equals("high")) {
            AttemptCounter.getInstance().increment(this.packageName);
            int possibleFailureCount = AttemptCounter.getInstance().getCount(this.packageName);
            Log.i(this.service.logTag, "toast次数加1,到:" + possibleFailureCount);
            // From the third count on nothing is shown, and the counts are not reset here.
            if (possibleFailureCount == 1 || possibleFailureCount == 2) {
                String msg = this.service.getResources().getString(R.string.unlocked_tips_template);
                // The delay in whole seconds picks the text. 120000 ms becomes 120 s, shown as 2
                // with the minute unit, and 90000 ms shows as 1 minute through integer division.
                // 30000 ms keeps 30 with the second unit. 0 switches to the high-model message,
                // which has no placeholders.
                long time = LockSettings.getUnlockLowDelayTime() / 1000;
                if (time >= 60) {
                    msg = msg.replace("__TIME__", time / 60 + "");
                    msg = msg.replace("__UNIT__", this.service.getResources().getString(R.string.unlocked_tips_unit_min));
                } else if (time == 0) {
                    msg = this.service.getResources().getString(R.string.unlocked_tips_model_high);
                } else {
                    msg = msg.replace("__TIME__", time + "");
                    msg = msg.replace("__UNIT__", this.service.getResources().getString(R.string.unlocked_tips_unit_sec));
                }
                Toast toast = Toast.makeText(this.service.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP, 0, 0);
                LayoutInflater inflater = LayoutInflater.from(this.service.getApplicationContext());
                View view = inflater.inflate(R.layout.view_unlocked_toast, null);
                TextView tvTip = (TextView) view.findViewById(R.id.tv_unlocked_toast);
                tvTip.setText(msg);
                ImageView backImageView = (ImageView) view.findViewById(R.id.iv_unlocked_toast);
                backImageView.setImageDrawable(this.service.getResources().getDrawable(R.drawable.unlocked_toast));
                toast.setView(view);
                toast.show();
                if (possibleFailureCount == 1) {
                    DasManager.getInstance().increment(104558);
                } else if (possibleFailureCount == 2) {
                    DasManager.getInstance().increment(104559);
                }
            }
        }
    }
}
