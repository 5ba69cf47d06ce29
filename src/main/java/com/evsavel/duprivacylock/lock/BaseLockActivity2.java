/*
 * Base numeric lock screen that binds five digit boxes to a PinKeypad; the boxes come from its own
 * layout, or from embeddedView when embedded is set. A PasswordWatcher on the fifth box checks the
 * fourth box: once it is filled, the watcher disables input and has message 99 posted to the
 * PasswordUnlockHandler shortly after. refreshTips reads LockSettings to choose the tip text and
 * to enable or disable input, and during a lockout it posts message 2 after 500 ms. Package-level
 * static helpers let other classes recolor hints, swap icons and backgrounds, restore the normal
 * look, and take an intruder photo once LockSettings reports enough errors.
 */
package com.evsavel.duprivacylock.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Html;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.ipcs.das.DasManager;
import com.evsavel.duprivacylock.R;
import com.evsavel.duprivacylock.apps.AppDatabase;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.base.PluginResources;
import com.evsavel.duprivacylock.d.photo.CameraFrameCapture;
import com.evsavel.duprivacylock.d.photo.PhotoDatabase;
import com.evsavel.duprivacylock.view.FrontPhotoCaptureSurfaceView;
import com.evsavel.duprivacylock.whitelist.LockManager;
import com.takwolf.android.lock9.Lock9View;

import java.util.ArrayList;

public class BaseLockActivity2 extends Activity implements View.OnClickListener {

    /**
     * Digit boxes in display order. onCreate sets the first four to TYPE_NULL and hands all five
     * to the keypad, and only the fifth carries the PasswordWatcher.
     */
    EditText digitInput1;
    EditText digitInput2;
    EditText digitInput3;
    EditText digitInput4;
    EditText digitInput5;
    /**
     * Keypad that fills the boxes. setInputEnabled turns it on and off, so it must be built in
     * onCreate before refreshTips first runs in onResume.
     */
    private com.takwolf.android.lock9.PinKeypad helper;
    Vibrator vibrator;
    Animation shakeAnimation;
    /**
     * Overflow menu, built on the first showMenu call and reused afterwards. The click handlers
     * for its entries dismiss it, so those entries only act after showMenu has created it.
     */
    private PopupWindow popupWindow;
    /**
     * PasswordUnlockHandler created in onCreate. refreshTips posts message 2 to it during a
     * lockout, and DelayedRefreshTask posts message 99 to it from another thread.
     */
    Handler handler;
    /**
     * Looked up only when the first intruder capture is needed. onPause stops any capture that is
     * running.
     */
    FrontPhotoCaptureSurfaceView frontCamera;
    /**
     * Store passed to each CameraFrameCapture; it is created on the first capture and reused after
     * that.
     */
    PhotoDatabase photoCallback;
    /**
     * Overlay shown only while input is disabled. It stays null when the lookup finds no view, and
     * setInputEnabled checks for that.
     */
    private View disabledOverlay;
    /**
     * Source of the skinned box, background and icon drawables. A non-empty packageName decides
     * whether the first four boxes get a skinned background.
     */
    PluginResources skinManager;

    /**
     * Name of the last background applied, so applyBackground can skip reloading the same
     * drawable.
     */
    private String currentBackground;

    static void applyHintColor(BaseLockActivity2 activity, int color) {
        activity.setHintColor(color);
    }

    // Takes an intruder photo once enough wrong attempts have been made.
    static void captureIntruderPhoto(BaseLockActivity2 activity, String packageName) {
        // A capture needs all four conditions: photos enabled by the subclass, no photo taken
        // since the last onPause, the break-in switch on, and the intruder error count at or above
        // the threshold. For example, a count of 3 against a threshold of 3 passes, while 2 does
        // not.
        if (activity.photoEnabled && !activity.photoTaken && LockSettings.isBreakInSwitchOn()
                && LockSettings.getIntruderErrorCount() >= LockSettings.getIntruderErrorThreshold()) {
            // The count is cleared before the capture is attempted, so the next round starts from
            // zero even if the capture does not start.
            LockSettings.resetIntruderErrorCount();
            if (activity.frontCamera == null) {
                if (!activity.embedded) {
                    activity.frontCamera = (FrontPhotoCaptureSurfaceView) activity.findViewById(R.id.front_camera);
                } else if (activity.embeddedView != null) {
                    activity.frontCamera = (FrontPhotoCaptureSurfaceView) activity.embeddedView.findViewById(R.id.front_camera);
                }
            }
            // An unknown package throws NameNotFoundException, which is caught and no photo is
            // taken. An empty label is skipped the same way. In both cases photoTaken stays false.
            try {
                PackageManager packageManager = activity.getPackageManager();
                CharSequence applicationLabel = packageManager.getApplicationLabel(
                        packageManager.getApplicationInfo(packageName, 0));
                if (applicationLabel.length() != 0) {
                    if (activity.photoCallback == null) {
                        activity.photoCallback = new PhotoDatabase(activity);
                    }
                    activity.frontCamera.startCapture(new CameraFrameCapture(packageName,
                            applicationLabel.toString(), activity.photoCallback));
                    // Limits capture to one per visit; onPause clears the flag again.
                    activity.photoTaken = true;
                }
            } catch (PackageManager.NameNotFoundException ex) {
            }
        }
    }

    /**
     * Package hook that shows the error variant of the small icon whatever flag is passed.
     */
    static void showIconError(BaseLockActivity2 activity, boolean error) {
        activity.updateIconState(true);
    }

    static void applyBackgroundOf(BaseLockActivity2 activity, String name) {
        activity.applyBackground(name);
    }

    /**
     * Returns the screen to its normal look: the default background, fresh tips, the normal icon
     * and the default hint color. Input is re-enabled here only when no lockout remains, because
     * refreshTips may just have disabled it for an active lockout.
     */
    static void restoreLockState(BaseLockActivity2 activity) {
        activity.applyBackground("bkg_9lock");
        activity.refreshTips();
        activity.updateIconState(false);
        activity.setHintColor(activity.getResources().getColor(R.color.lock_hint_text));
        if (LockSettings.getLockoutRemainingMillis() <= 0L) {
            activity.setInputEnabled(true);
        }
    }

    /**
     * Subclasses call this from onCreate to allow intruder photos; photoEnabled is false until
     * then.
     */
    protected final void setPhotoEnabled(boolean b) {
        this.photoEnabled = b;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds the content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        this.setContentView(R.layout.activity_base_lock2);

        skinManager = PluginResources.getInstance(this.getApplicationContext());
        vibrator = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);

        // Each view lookup in this class follows the same split: the activity layout unless
        // embedded is set, otherwise embeddedView when it is non-null.
        if (!embedded) {
            digitInput1 = (EditText) this.findViewById(R.id.digit_input_1);
            digitInput2 = (EditText) this.findViewById(R.id.digit_input_2);
            digitInput3 = (EditText) this.findViewById(R.id.digit_input_3);
            digitInput4 = (EditText) this.findViewById(R.id.digit_input_4);
            digitInput5 = (EditText) this.findViewById(R.id.digit_input_5);
            disabledOverlay = this.findViewById(R.id.lock_overlay);
        } else if (embeddedView != null) {
            digitInput1 = (EditText) embeddedView.findViewById(R.id.digit_input_1);
            digitInput2 = (EditText) embeddedView.findViewById(R.id.digit_input_2);
            digitInput3 = (EditText) embeddedView.findViewById(R.id.digit_input_3);
            digitInput4 = (EditText) embeddedView.findViewById(R.id.digit_input_4);
            digitInput5 = (EditText) embeddedView.findViewById(R.id.digit_input_5);
            disabledOverlay = embeddedView.findViewById(R.id.lock_overlay);
        }

        this.shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);

        BasePreferences.getInstallTime(this.getApplicationContext());

        // Only the fifth box is watched, but the watcher acts on whether the fourth box holds
        // text.
        digitInput5.addTextChangedListener(new PasswordWatcher(this));

        this.helper = new com.takwolf.android.lock9.PinKeypad(this, false, embeddedView);

        final ArrayList<EditText> inputs = new ArrayList<EditText>();
        inputs.add(digitInput1);
        inputs.add(digitInput2);
        inputs.add(digitInput3);
        inputs.add(digitInput4);
        inputs.add(digitInput5);
        helper.setInputBoxes(inputs);

        // Only the first four boxes get TYPE_NULL; the fifth keeps its layout input type.
        digitInput1.setInputType(InputType.TYPE_NULL);
        digitInput2.setInputType(InputType.TYPE_NULL);
        digitInput3.setInputType(InputType.TYPE_NULL);
        digitInput4.setInputType(InputType.TYPE_NULL);

        // Created before loadAppIcon and before onResume calls refreshTips, which may post to it.
        this.handler = new PasswordUnlockHandler(this);

        this.loadAppIcon();

        // Only when the skin manager has a non-empty package name do the first four boxes get its
        // lock_number_input drawable; the fifth keeps its layout background.
        if (skinManager.packageName != null && !skinManager.packageName.isEmpty()) {
            Drawable boxBg = skinManager.getDrawable("lock_number_input");
            if (!embedded) {
                this.findViewById(R.id.digit_input_1).setBackgroundDrawable(boxBg);
                this.findViewById(R.id.digit_input_2).setBackgroundDrawable(boxBg);
                this.findViewById(R.id.digit_input_3).setBackgroundDrawable(boxBg);
                this.findViewById(R.id.digit_input_4).setBackgroundDrawable(boxBg);
            } else if (embeddedView != null) {
                embeddedView.findViewById(R.id.digit_input_1).setBackgroundDrawable(boxBg);
                embeddedView.findViewById(R.id.digit_input_2).setBackgroundDrawable(boxBg);
                embeddedView.findViewById(R.id.digit_input_3).setBackgroundDrawable(boxBg);
                embeddedView.findViewById(R.id.digit_input_4).setBackgroundDrawable(boxBg);
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The tips are rebuilt each time the screen returns, so a lockout that started or ended
        // while it was hidden is shown correctly.
        this.refreshTips();
        String curThemePkgName = BasePreferences.getCurThemePkgName(this.getApplicationContext());
        // With the Lock9View.LIGHT_THEME_PACKAGE theme, the bottom tips are hidden.
        if (curThemePkgName != null && curThemePkgName.equals(Lock9View.LIGHT_THEME_PACKAGE)) {
            if (!embedded) {
                this.findViewById(R.id.lock_tips_bottom).setVisibility(View.GONE);
            } else if (embeddedView != null) {
                embeddedView.findViewById(R.id.lock_tips_bottom).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Volume keys are consumed so they do nothing here. Back sets RESULT_CANCELED and
        // finishes, then still falls through to the default key handling.
        switch (event.getKeyCode()) {
        case KeyEvent.KEYCODE_VOLUME_DOWN:
        case KeyEvent.KEYCODE_VOLUME_UP: {
            return true;
        }
        case KeyEvent.KEYCODE_BACK: {
            this.setResult(Activity.RESULT_CANCELED);
            this.finish();
            break;
        }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any lock type other than 1 closes this screen at once with result code 12.
        // LockScreenActivity applies the same rule for lock type 0.
        if (BasePreferences.getLockType(this) != 1) {
            this.setResult(12);
            this.finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Clearing photoTaken lets the next visit take another intruder photo.
        this.photoTaken = false;
        if (this.frontCamera != null) {
            this.frontCamera.stopCapture();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.vibrator != null) {
            this.vibrator.cancel();
        }

        // BaseActivity is notified on every stop, but the lock service is restarted only while a
        // password exists.
        BaseActivity.onLockScreenStopped();

        if (LockSettings.hasPassword()) {
            LockSettings.startLockService();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The new intent replaces the old one, so getTargetPackage and loadAppIcon read the new
        // packageName extra.
        this.setIntent(intent);

        this.loadAppIcon();
    }

    @Override
    public void onClick(final View v) {
        // Clicks come from the overflow button and from the two popup entries that showMenu
        // registers.
        if (v.getId() == R.id.lock_pretend_overflow) {
            this.showMenu();
            DasManager.getInstance().increment(100526);
        } else if (v.getId() == R.id.menu_forget) {
            DasManager.getInstance().increment(100513);
            this.popupWindow.dismiss();
            this.openRecovery();
        } else {
            if (v.getId() == R.id.btn_pretend_off) {
                this.popupWindow.dismiss();
                Intent intent = PatternLockCallback.getIntentForMode(PasswordMode.VERIFY, this);
                // awaitingResult keeps DecoyAwareUnlockActivity from finishing in onStop while the
                // verify screen covers it; onActivityResult clears it.
                this.awaitingResult = true;
                this.startActivityForResult(intent, 101);
            }
        }
    }


    /**
     * Account verification runs as request 100, and onActivityResult finishes this screen with
     * RESULT_OK when it succeeds. awaitingResult is set first for the same reason as for request
     * 101.
     */
    protected void openRecovery() {
        this.awaitingResult = true;
        Intent intent = new Intent(this, AccountVerifyActivity.class);
        intent.setFlags(0);
        this.startActivityForResult(intent, 100);
    }

    protected final void showMenu() {
        if (this.popupWindow == null) {
            View v = this.getLayoutInflater().inflate(R.layout.popup_window_pretend, null);
            this.popupWindow = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            v.findViewById(R.id.menu_forget).setOnClickListener(this);
            v.findViewById(R.id.btn_pretend_off).setOnClickListener(this);
            this.popupWindow.setBackgroundDrawable(new ColorDrawable());
            this.popupWindow.setFocusable(true);
            this.popupWindow.setTouchable(true);
            this.popupWindow.setOutsideTouchable(true);
            this.popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        }
        // The offsets move the menu left by the button's width and up by its height from the
        // button's bottom-left corner. For example, a 48-pixel-square button places the menu's
        // corner 48 px to the left of the button, level with its top edge.
        if (!embedded) {
            View view = this.findViewById(R.id.lock_pretend_overflow);
            this.popupWindow.showAsDropDown(view, -view.getWidth(), -view.getHeight());
        } else if (embeddedView != null) {
            View view = embeddedView.findViewById(R.id.lock_pretend_overflow);
            this.popupWindow.showAsDropDown(view, -view.getWidth(), -view.getHeight());
        }

        // The pretend-off entry is hidden when the intent carries no target package, because its
        // result handling works on that package.
        String appPkg = this.getTargetPackage();
        int n = TextUtils.isEmpty(appPkg) ? View.GONE : View.VISIBLE;
        this.popupWindow.getContentView().findViewById(R.id.btn_pretend_off).setVisibility(n);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared for every result, so a later onStop in DecoyAwareUnlockActivity can finish the
        // screen again.
        this.awaitingResult = false;
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                this.setResult(Activity.RESULT_OK);
                this.finish();
            }
        } else {
            // On a successful request 101 the screen finishes first. Then the target app is marked
            // unlocked, LockManager is told, a refresh broadcast carrying the package and type -1
            // is sent, the app's pretend mode is set to 0, and the page count is refreshed.
            if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
                this.setResult(Activity.RESULT_OK);
                this.finish();

                String appPkg = this.getTargetPackage();
                AppDatabase.setAppLocked(this, appPkg, false);


                LockManager.getInstance();
                LockManager.isAllowedRemotely(appPkg, false);

                Intent broadCastIntent = new Intent(BasePreferences.getRefreshReceiverName(this.getApplicationContext()));
                broadCastIntent.putExtra("packageName", appPkg);
                broadCastIntent.putExtra("type", -1);
                this.sendBroadcast(broadCastIntent);

                BasePreferences.setPretendAppMode(this.getApplicationContext(), appPkg, 0);
                BasePreferences.refreshAppPageCount(this);

            }
        }
    }

    /**
     * Returns the packageName extra of the current intent, or null when the extra is absent.
     */
    private String getTargetPackage() {
        Intent intent = this.getIntent();
        String appPkg = intent.getStringExtra("packageName");
        return appPkg;
    }

    /**
     * Branch order matters. With the multiple-error lockout option off, the prompt is shown and
     * input is enabled. An active lockout disables input. Without an active lockout, zero recorded
     * errors gives the prompt. Otherwise the remaining attempts are shown, or the errors are reset
     * once no attempts remain.
     */
    protected final void refreshTips() {

        long lockoutRemainingMillis = LockSettings.getLockoutRemainingMillis();
        String s;
        if (!LockSettings.isDisableWhileMultipleError()) {
            s = this.getString(R.string.lock_prompt);
            this.setInputEnabled(true);
        } else if (lockoutRemainingMillis > 0L) {
            this.setInputEnabled(false);
            // Each call during a lockout posts message 2 to the handler after 500 ms.
            this.handler.sendEmptyMessageDelayed(2, 500L);
            // Seconds are rounded up by adding one after integer division: 4200 ms shows 5, 3000
            // ms shows 4, and 1 ms shows 1.
            s = String.format(this.getString(R.string.lock_try_later), lockoutRemainingMillis / 1000L + 1L);
        } else if (LockSettings.getPasswordErrorCount() == 0) {
            s = this.getString(R.string.lock_prompt);
            this.setInputEnabled(true);
        } else {
            // When attempts remain, the input state is left as it was; when none remain and no
            // lockout is active, the count is cleared and input reopens for a fresh round.
            int count = LockSettings.getRemainingAttempts();
            if (count > 0) {
                s = String.format(this.getString(R.string.lock_errors), count);
            } else {
                s = this.getString(R.string.lock_prompt);
                LockSettings.resetPasswordErrors();
                this.setInputEnabled(true);
            }
        }

        String curThemePkgName = BasePreferences.getCurThemePkgName(getApplicationContext());
        boolean isTransparentBg = curThemePkgName != null && curThemePkgName.equals(Lock9View.LIGHT_THEME_PACKAGE);

        if (!embedded) {
            TextView tv1 = (TextView) this.findViewById(R.id.lock_tips);
            tv1.setText(Html.fromHtml(s));
            // On the Lock9View.LIGHT_THEME_PACKAGE theme the tips are drawn in black at alpha 217.
            if (isTransparentBg)
                ((TextView) this.findViewById(R.id.lock_tips)).setTextColor(Color.argb(217, 0, 0, 0));
        } else if (embeddedView != null) {
            TextView tv1 = (TextView) embeddedView.findViewById(R.id.lock_tips);
            tv1.setText(Html.fromHtml(s));
            if (isTransparentBg)
                ((TextView) embeddedView.findViewById(R.id.lock_tips)).setTextColor(Color.argb(217, 0, 0, 0));
        }

        // Every refresh asks for the default bkg_9lock background; applyBackground does nothing
        // when that background is already set.
        this.applyBackground("bkg_9lock");
    }

    /**
     * The base check accepts any input. DecoyAwareUnlockActivity and SimpleUnlockActivity override
     * it with the LockSettings password check.
     */
    public boolean verifyPassword(final String input) {
        return true;
    }

    /**
     * The icon is shown in lock_app_icon only when the blurred background option is on and no
     * theme package is set. A null icon makes the view INVISIBLE, which keeps its space, and the
     * same state is mirrored into embeddedView when there is one.
     */
    private void showLockIcon(final Drawable icon) {
        if (BasePreferences.isBlurredBackgroundEnabled(this)) {
            final String curThemePkgName = BasePreferences.getCurThemePkgName(this.getApplicationContext());
            if (curThemePkgName == null || curThemePkgName.isEmpty()) {
                final ImageView appIcon = (ImageView) this.findViewById(R.id.lock_app_icon);
                appIcon.setVisibility((icon == null) ? View.INVISIBLE : View.VISIBLE);
                final Bitmap iconBitmap = (icon == null) ? null : android.support.v4.app.v.b(icon);
                appIcon.setImageBitmap(iconBitmap);
                if (embeddedView != null) {
                    final ImageView appIcon2 = (ImageView) embeddedView.findViewById(R.id.lock_app_icon);
                    appIcon2.setVisibility((icon == null) ? View.INVISIBLE : View.VISIBLE);
                    appIcon2.setImageBitmap(iconBitmap);
                }
            }
        }
    }

    /**
     * hasAppIcon records whether an icon was found, and updateIconState uses it to pick the icon
     * set. An unknown package throws before hasAppIcon or the icon state change, so both stay as
     * they were.
     */
    private void loadAppIcon() {
        try {
            final String appPkg = this.getIntent().getStringExtra("packageName");
            if (appPkg != null) {
                Drawable ico = this.getPackageManager().getApplicationIcon(appPkg);
                this.showLockIcon(ico);
                this.hasAppIcon = true;
                if (!embedded) {
                    ImageView iv1 = (ImageView) this.findViewById(R.id.app_icon);
                    iv1.setImageDrawable(ico);
                } else if (embeddedView != null) {
                    ImageView iv1 = (ImageView) embeddedView.findViewById(R.id.app_icon);
                    iv1.setImageDrawable(ico);
                }

            } else {
                this.hasAppIcon = false;
                this.showLockIcon(null);
            }
            this.updateIconState(false);
        } catch (final PackageManager.NameNotFoundException ex) {
        }
    }

    /**
     * Reapplying the same name is skipped, so repeated calls from refreshTips do not reload the
     * drawable.
     */
    private void applyBackground(final String s) {
        if (this.currentBackground == null || !this.currentBackground.equals(s)) {
            if (!embedded) {
                Drawable dr = skinManager.getDrawable(s);
                this.findViewById(R.id.layout_main).setBackgroundDrawable(dr);
            } else if (embeddedView != null) {
                Drawable dr = skinManager.getDrawable(s);
                embeddedView.findViewById(R.id.layout_main).setBackgroundDrawable(dr);
            }
            this.currentBackground = s;
        }
    }

    /**
     * Only the first digit label takes the color.
     */
    private void setHintColor(int i) {
        if (!embedded) {
            TextView tv = (TextView) this.findViewById(R.id.digit_label_1);
            tv.setTextColor(i);
        } else if (embeddedView != null) {
            TextView tv = (TextView) embeddedView.findViewById(R.id.digit_label_1);
            tv.setTextColor(i);
        }
    }

    private boolean hasAppIcon = false;

    /**
     * Picks one of four skin drawables. With an app icon it uses locker_has_icon or
     * locker_has_icon_error; without one it uses locker_icon or locker_icon_error.
     */
    private void updateIconState(boolean error) {
        if (this.hasAppIcon)
            setIconImage(error ? "locker_has_icon_error" : "locker_has_icon");
        else
            setIconImage(error ? "locker_icon_error" : "locker_icon");
    }

    protected final void locateIconView() {
        if (!embedded) {
            this.findViewById(R.id.app_icon);
        } else if (embeddedView != null) {
            embeddedView.findViewById(R.id.app_icon);
        }
    }

    protected void setIconImage(String imgName) {
        if (!embedded)
            ((ImageView) this.findViewById(R.id.small_icon)).setImageDrawable(skinManager.getDrawable(imgName));
        else if (embeddedView != null)
            ((ImageView) embeddedView.findViewById(R.id.small_icon)).setImageDrawable(skinManager.getDrawable(imgName));
    }

    /**
     * The overlay is visible exactly while the keypad is disabled. Callers include refreshTips,
     * restoreLockState and PasswordWatcher.
     */
    public final void setInputEnabled(boolean inputEnabled) {
        this.helper.setEnabled(inputEnabled);
        if (disabledOverlay != null) {
            disabledOverlay.setVisibility(inputEnabled ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * When true, every view lookup goes to embeddedView instead of the activity layout, and a
     * lookup is skipped when embeddedView is null.
     */
    protected boolean embedded = false;
    protected View embeddedView = null;
    /**
     * True while a recovery or verify screen started from here is open.
     */
    protected boolean awaitingResult = false;

    /**
     * Set only through setPhotoEnabled; the subclasses here turn it on in onCreate.
     */
    boolean photoEnabled;
    /**
     * Limits capture to one per visit; onPause resets it.
     */
    boolean photoTaken;
}
