/*
 * Lock screen on which the user draws a pattern on a Lock9View to open the protected app named in
 * the intent's packageName extra. onCreate wires the view to PatternLockCallback and themes it.
 * Each onResume refreshes the lockout and attempts text through refreshStatus, which reschedules
 * itself through PasswordHandler during a lockout, and rebuilds the optional theme view. A popup
 * menu starts AccountVerifyActivity under request code 100 or a verify screen under 101; a
 * RESULT_OK reply finishes this screen with RESULT_OK, and for 101 it also unlocks the target app
 * and broadcasts a refresh. When embedded is set, view lookups go to embeddedView.
 */
package com.evsavel.duprivacylock.lock;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evsavel.duprivacylock.apps.AppDatabase;
import com.evsavel.duprivacylock.apps.LockDataStore;
import com.evsavel.duprivacylock.base.BaseActivity;
import com.evsavel.duprivacylock.base.BasePreferences;
import com.evsavel.duprivacylock.base.PluginResources;
import com.evsavel.duprivacylock.d.photo.CameraFrameCapture;
import com.evsavel.duprivacylock.d.photo.PhotoDatabase;
import com.evsavel.duprivacylock.view.FrontPhotoCaptureSurfaceView;
import com.evsavel.duprivacylock.whitelist.LockManager;
import com.takwolf.android.lock9.Lock9View;

public class PasswordActivity extends android.support.v4.app.FragmentActivity implements View.OnClickListener {
   /**
    * Looked up in onCreate; refreshStatus enables or disables it according to the lockout state.
    */
   protected Lock9View lockView;
   Vibrator vibrator;
   Animation animation;
   private PluginResources themeManager;
   /**
    * Name of the last drawable applied by setBackgroundImage, so repeated calls with the same name
    * skip loading it again.
    */
   private String backgroundName;
   FrontPhotoCaptureSurfaceView photoCaptureView;
   PhotoDatabase captureCallback;
   boolean photoEnabled;
   /**
    * Limits capturePhoto to one photo until the next onPause clears it.
    */
   boolean photoTaken;
   /**
    * Reschedules refreshStatus during a lockout; see PasswordHandler.
    */
   private PasswordHandler handler = new PasswordHandler(this);
   /**
    * Chooses between the "locker_has_icon" and "locker_icon" drawable families in updateIcon.
    */
   private boolean hasAppIcon = false;
   /**
    * Optional view supplied by the theme. It is replaced on each onResume and driven by reflection
    * through initThemeView, on_key_back and onLeave.
    */
   View themeView = null;
   /**
    * Created on the first showMenu call and kept until dismissMenu sets it to null.
    */
   private PopupWindow popupWindow;
   View backgroundContainer = null;
   protected View menuOverlay = null;
   /**
    * Set before a verification screen is started and cleared in onActivityResult.
    */
   protected boolean verifyPending = false;
   /**
    * When true, views are looked up in embeddedView instead of the window, and those lookups are
    * skipped while embeddedView is null.
    */
   protected boolean embedded = false;
   protected View embeddedView = null;

   // Shifts the rects up by the status bar height and joins them as "left,top,right,bottom;..."
   static String rectsToString(PasswordActivity activity, Rect[] rects) {
      int statusBarHeight = getStatusBarHeight(activity.getApplicationContext());
      String result = "";
      for (int i = 0; i < rects.length; i++) {
         // offset changes the caller's Rect objects in place. With a 72 px status bar,
         // (10,100,50,140) becomes "10,28,50,68".
         rects[i].offset(0, -statusBarHeight);
         result = result + rects[i].left + "," + rects[i].top + "," + rects[i].right + "," + rects[i].bottom + ";";
      }
      // Drops the trailing ';' so that two rects read "a,b,c,d;e,f,g,h". An empty array gives "".
      return !result.equals("") ? result.substring(0, result.length() - 1) : result;
   }

   static void setHintTextColor(PasswordActivity activity, int color) {
      if(!activity.embedded) {
         ((TextView)activity.findViewById(2131624089)).setTextColor(color);
      } else if (activity.embeddedView != null) {
         ((TextView)activity.embeddedView.findViewById(2131624089)).setTextColor(color);
      }
   }

   // Takes a front camera photo once enough wrong attempts were made on the given app
   static void capturePhoto(PasswordActivity activity, String packageName) {
      if(activity.photoEnabled && !activity.photoTaken && LockSettings.isBreakInSwitchOn()
              && LockSettings.getIntruderErrorCount() >= LockSettings.getIntruderErrorThreshold()) {
         // The error count is reset as soon as the threshold is reached, even if no photo follows,
         // so the next photo needs a full threshold of new errors.
         LockSettings.resetIntruderErrorCount();
         if(activity.photoCaptureView == null) {
            if(!activity.embedded) {
               activity.photoCaptureView = (FrontPhotoCaptureSurfaceView)activity.findViewById(2131624443);
            } else if (activity.embeddedView != null) {
               activity.photoCaptureView = (FrontPhotoCaptureSurfaceView)activity.embeddedView.findViewById(2131624443);
            }
         }

         try {
            PackageManager packageManager = activity.getPackageManager();
            CharSequence applicationLabel = packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
            // An empty label skips the capture and leaves photoTaken false.
            if(applicationLabel.length() != 0) {
               if(activity.captureCallback == null) {
                  activity.captureCallback = new PhotoDatabase(activity);
               }
               activity.photoCaptureView.startCapture(new CameraFrameCapture(packageName, applicationLabel.toString(), activity.captureCallback));
               activity.photoTaken = true;
            }
         } catch (PackageManager.NameNotFoundException e) {
            // app not installed: no photo
         }
      }
   }

   static void updateIconState(PasswordActivity activity, boolean isError) {
      activity.updateIcon(isError);
   }

   static String targetPackageOf(PasswordActivity activity) {
      return activity.getTargetPackage();
   }

   protected final void setPhotoEnabled(boolean enabled) {
      this.photoEnabled = enabled;
   }

   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      BaseActivity.onCreated(this);
      this.themeManager = PluginResources.getInstance(this.getApplicationContext());
      // Clears the static flag shared by all Lock9View instances; onResume clears it again.
      Lock9View.settingNewPattern = false;

      this.setContentView(2130968714);

      vibrator = (Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);
      if(embedded == false) {
         this.lockView = (Lock9View)this.findViewById(2131624450);
      } else if (this.embeddedView != null) {
         this.lockView = (Lock9View)this.embeddedView.findViewById(2131624450);
      }

      this.lockView.setVibrator(vibrator);
      this.lockView.setHideDrawPattern(LockSettings.isConnectLineHidden());
      this.lockView.setCallBack(new PatternLockCallback(this));

      refreshAppIcon();

      // indexOf(...) != -1 is a substring test; the themed field background is applied for such a
      // package or whenever a theme package is set.
      if(BasePreferences.getAppPackage(this.getApplicationContext()).indexOf("simeji") != -1 || this.themeManager.packageName != null && !this.themeManager.packageName.isEmpty()) {
         if(embedded == false) {
            this.findViewById(2131624449).setBackgroundDrawable(this.themeManager.getDrawable("bkg_9lock_field"));
         } else if (this.embeddedView != null) {
            this.embeddedView.findViewById(2131624449).setBackgroundDrawable(this.themeManager.getDrawable("bkg_9lock_field"));
         }
      }
      BasePreferences.getInstallTime(this.getApplicationContext());
      Log.i("PasswordActivity", "onCreate");
      this.menuOverlay = this.findViewById(2131624460);
      // -2013265920 is 0x88000000, which is black at alpha 136/255, about 53% opaque, used as the
      // dimming behind the menu.
      this.menuOverlay.setBackgroundColor(-2013265920);
      this.menuOverlay.setOnClickListener(this);
      this.findViewById(2131624464).setOnClickListener(this);
   }

   /**
    * Reads the hidden resource id com.android.internal.R.dimen.status_bar_height through
    * reflection and converts it to pixels. Any failure is printed and returns 0, in which case
    * rectsToString leaves the rects unshifted.
    */
   private static int getStatusBarHeight(Context context) {
      int statusBarHeight = 0;

      try {
         Class dimenClass = Class.forName("com.android.internal.R$dimen");
         Object dimenInstance = dimenClass.newInstance();
         int height = Integer.parseInt(dimenClass.getField("status_bar_height").get(dimenInstance).toString());
         statusBarHeight = context.getResources().getDimensionPixelSize(height);
      } catch (Exception e) {
         e.printStackTrace();
      }

      return statusBarHeight;
   }

   final void setBackgroundImage(String themeName) {
      // refreshStatus calls this with "bkg_9lock" on every refresh, including every 500 ms during
      // a lockout, so after the first call only this comparison runs.
      if(this.backgroundName == null || !this.backgroundName.equals(themeName)) {
         if(this.embedded == false) {
            this.findViewById(2131624441).setBackgroundDrawable(this.themeManager.getDrawable(themeName));
         } else if (this.embeddedView != null) {
            this.embeddedView.findViewById(2131624441).setBackgroundDrawable(this.themeManager.getDrawable(themeName));
         }

         this.backgroundName = themeName;
      }

   }

   private void updateIcon(boolean isError) {
      if(this.hasAppIcon) {
         // For example, hasAppIcon true with an error selects "locker_has_icon_error".
         this.setLockIcon(isError?"locker_has_icon_error":"locker_has_icon");
      } else {
         this.setLockIcon(isError?"locker_icon_error":"locker_icon");
      }
   }

   protected final void hideLockIcon() {
      if(embedded == false) {
         this.findViewById(2131624445);
      } else if (this.embeddedView != null) {
         this.embeddedView.findViewById(2131624445);
      }

   }

   protected void setLockIcon(String themeName) {
      if(this.embedded == false) {
         ((ImageView)this.findViewById(2131624446)).setImageDrawable(this.themeManager.getDrawable(themeName));
      } else if (this.embeddedView != null) {
         ((ImageView)this.embeddedView.findViewById(2131624446)).setImageDrawable(this.themeManager.getDrawable(themeName));
      }

   }

   public void onResume() {
      super.onResume();
      // refreshStatus runs first, so the lock view's enabled state and text are current before the
      // theme view is added.
      this.refreshStatus();
      Lock9View.settingNewPattern = false;
      this.menuOverlay.setVisibility(View.GONE);
      if(this.embedded == false) {
         this.backgroundContainer = this.findViewById(2131624441);
      } else if (this.embeddedView != null) {
         this.backgroundContainer = this.embeddedView.findViewById(2131624441);
      }

      // Every resume creates a new theme view and adds it to the background container, after
      // removing the one from the previous resume.
      if(this.themeView != null && this.themeView.getParent() instanceof ViewGroup) {
         ((ViewGroup)this.themeView.getParent()).removeView(this.themeView);
      }
      // May return null when the theme provides no view; in that case the background container is
      // left as it is.
      this.themeView = this.themeManager.createGameView();
      if(this.themeView != null) {
         ViewGroup lockLayout = (ViewGroup)this.backgroundContainer;
         if(lockLayout != null) {
            // -1 is MATCH_PARENT, so the theme view fills the background container.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            lockLayout.addView(this.themeView, params);
            if(this.embedded == false) {
               this.findViewById(2131624444).setVisibility(View.GONE);
            } else if (this.embeddedView != null) {
               this.embeddedView.findViewById(2131624444).setVisibility(View.GONE);
            }

            if(this.themeView != null) {
               try {
                  // Looks up initThemeView(Context) by reflection and passes the activity. Any
                  // failure, including a missing method, is printed and ignored.
                  this.themeView.getClass().getMethod("initThemeView", new Class[]{Context.class}).invoke(this.themeView, new Object[]{this});
               } catch (Exception e) {
                  e.printStackTrace();
               }
            }
         }
      }

      View goToGame = this.findViewById(2131624448);
      // The go-to-game button is shown only when the launcher is missing and a download is due.
      if(LockDataStore.isLauncherInstalled(this) || !LockDataStore.isDownloadDue(this.getApplicationContext())) {
         goToGame.setVisibility(View.INVISIBLE);
      } else {
         goToGame.setVisibility(View.VISIBLE);
      }

   }

   public boolean onKeyDown(int keyCode, KeyEvent event) {
      switch(event.getKeyCode()) {
      case KeyEvent.KEYCODE_BACK:
         // Back first closes an open menu overlay and consumes the key.
         if(this.menuOverlay.getVisibility() == View.VISIBLE) {
            this.menuOverlay.setVisibility(View.GONE);
            return true;
         }

         boolean shouldFinish = true;
         if(this.themeView != null) {
            try {
               // The theme view can veto Back by returning false from on_key_back, which keeps the
               // screen open. A missing method or any other failure leaves shouldFinish true.
               shouldFinish = ((Boolean)this.themeView.getClass().getMethod("on_key_back", new Class[0]).invoke(this.themeView, new Object[0])).booleanValue();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }

         if(shouldFinish) {
            // 0 is RESULT_CANCELED.
            this.setResult(0);
            this.finish();
            return super.onKeyDown(keyCode, event);
         }

         return true;
      case KeyEvent.KEYCODE_VOLUME_UP:
      case KeyEvent.KEYCODE_VOLUME_DOWN:
         // Volume keys are consumed, so they have no effect while the lock screen is shown.
         return true;
      default:
         return super.onKeyDown(keyCode, event);
      }
   }

   protected void onPause() {
      super.onPause();
      // Cleared so the next time the screen is shown, a new intruder photo can be taken.
      this.photoTaken = false;
      if(this.photoCaptureView != null) {
         this.photoCaptureView.stopCapture();
      }

      // A window-backed screen closes the menu on pause; an embedded one does it in onDestroy.
      if(this.embedded == false) {
         this.dismissMenu();
      }

   }

   public void onStop() {
      super.onStop();
      if(this.vibrator != null) {
         this.vibrator.cancel();
      }

      BaseActivity.onLockScreenStopped();
      // Restarts the lock service when a password is set.
      if(LockSettings.hasPassword()) {
         LockSettings.startLockService();
      }

   }

   public void onDestroy() {
      super.onDestroy();
      if(this.embedded) {
         this.dismissMenu();
      }

   }

   private void dismissMenu() {
      if(this.themeView != null) {
         try {
            // Tells the theme view the screen is being left. Exceptions are printed and ignored,
            // and the popup is still closed.
            this.themeView.getClass().getMethod("onLeave", new Class[0]).invoke(this.themeView, new Object[0]);
         } catch (Exception e) {
            e.printStackTrace();
         }
      }

      if(this.popupWindow != null) {
         this.popupWindow.dismiss();
         // Set to null so the next showMenu builds a new popup.
         this.popupWindow = null;
      }

   }

   protected void onNewIntent(Intent intent) {
      super.onNewIntent(intent);
      // setIntent makes getTargetPackage read the new packageName before the icons are refreshed.
      this.setIntent(intent);
      this.refreshAppIcon();
   }

   public void onClick(View v) {
      if(v.getId() == 2131624464) {
         LockDataStore.downloadLauncherIfMissing(this.getApplicationContext());
      } else if(v.getId() == 2131624460) {
         this.menuOverlay.setVisibility(View.GONE);
      } else if(v.getId() == 2131624448) {
         this.menuOverlay.setVisibility(View.VISIBLE);
      } else if(v.getId() == 2131624669) {
         // The forgot item opens the account check; its result comes back under request code 100.
         this.popupWindow.dismiss();
         this.verifyPending = true;
         this.startActivityForResult(new Intent(this, AccountVerifyActivity.class), 100);
      } else {
         if(v.getId() == 2131624670) {
            this.popupWindow.dismiss();
            // The unlock item opens the verify screen built by PatternLockCallback; its result
            // comes back under request code 101.
            Intent tmpIntent = PatternLockCallback.getIntentForMode(PasswordMode.VERIFY, this);
            this.verifyPending = true;
            this.startActivityForResult(tmpIntent, 101);
         }

      }
   }

   protected final void showMenu() {
      if(this.popupWindow == null) {
         View view = this.getLayoutInflater().inflate(2130968749, (ViewGroup)null);
         this.popupWindow = new PopupWindow(view, -2, -2);
         View resetPasswordItem = view.findViewById(2131624669);
         resetPasswordItem.setOnClickListener(this);
         View unlockAppItem = view.findViewById(2131624670);
         unlockAppItem.setOnClickListener(this);
         // A background drawable together with outside touchability lets a touch outside the popup
         // dismiss it.
         this.popupWindow.setBackgroundDrawable(new ColorDrawable());
         this.popupWindow.setFocusable(true);
         this.popupWindow.setTouchable(true);
         this.popupWindow.setOutsideTouchable(true);
         this.popupWindow.setAnimationStyle(2131361821);
      }

      View anchor;
      if(this.embedded == false) {
         anchor = this.findViewById(2131624584);
         // The offsets move the popup up by the anchor's height and left by its width. For a 48×48
         // anchor, the popup's top edge lines up with the anchor's top and starts 48 px to its
         // left.
         this.popupWindow.showAsDropDown(anchor, -anchor.getWidth(), -anchor.getHeight());
      } else if (this.embeddedView != null) {
         anchor = this.embeddedView.findViewById(2131624584);
         this.popupWindow.showAsDropDown(anchor, -anchor.getWidth(), -anchor.getHeight());
         this.popupWindow.showAsDropDown(anchor);
      }

      String unlockPackage = this.getTargetPackage();
      // 0 is VISIBLE and 8 is GONE; the unlock item shows only when the intent names a target
      // package.
      this.popupWindow.getContentView().findViewById(2131624670).setVisibility(unlockPackage != null && !unlockPackage.isEmpty()?0:8);
   }

   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      this.verifyPending = false;
      if(requestCode == 100) {
         // Only RESULT_OK, which is -1, ends this screen; any other result leaves the lock shown.
         if(resultCode == -1) {
            this.setResult(-1);
            this.finish();
         }
      } else if(requestCode == 101 && resultCode == -1) {
         // finish() only schedules closing the screen, so the unlock steps below still run in this
         // call.
         this.setResult(-1);
         this.finish();
         String targetPackage = this.getTargetPackage();
         // Marks the target app unlocked, clears its remote permission, and broadcasts packageName
         // with type -1 to the receiver action stored in preferences, before resetting its pretend
         // mode and page count.
         AppDatabase.setAppLocked(this, targetPackage, false);
         LockManager.getInstance();
         LockManager.isAllowedRemotely(targetPackage, false);
         Intent refreshIntent = new Intent(BasePreferences.getRefreshReceiverName(this.getApplicationContext()));
         refreshIntent.putExtra("packageName", targetPackage);
         refreshIntent.putExtra("type", -1);
         this.sendBroadcast(refreshIntent);
         BasePreferences.setPretendAppMode(this.getApplicationContext(), targetPackage, 0);
         BasePreferences.refreshAppPageCount(this);
      }

   }

   private String getTargetPackage() {
      Intent targetIntent = this.getIntent();
      // Returns null when the intent has no packageName extra.
      String targetPackage = targetIntent.getStringExtra("packageName");
      return targetPackage;
   }

   public boolean checkPackage(String targetPackage) {
      return true;
   }

   private void updateHeaderIcon(Drawable appIcon) {
      // The header image changes only when the blurred background is on and no theme package is
      // set. A null icon hides the image with 4, which is INVISIBLE.
      if(BasePreferences.isBlurredBackgroundEnabled(this)) {
         String themePkgName = BasePreferences.getCurThemePkgName(this.getApplicationContext());
         if(themePkgName == null || themePkgName.isEmpty()) {
            ImageView icon2 = (ImageView)this.findViewById(2131624442);
            icon2.setVisibility(appIcon == null?4:0);
            Bitmap bitmap = appIcon == null?null: android.support.v4.app.v.b(appIcon);
            icon2.setImageBitmap(bitmap);
            if(this.embeddedView != null) {
               ImageView icon = (ImageView)this.embeddedView.findViewById(2131624442);
               icon.setVisibility(appIcon == null?4:0);
               icon.setImageBitmap(bitmap);
            }
         }
      }

   }

   private void refreshAppIcon() {
      try {
         // When the package isn't installed, getApplicationIcon throws. The catch then leaves
         // hasAppIcon and both icons unchanged and skips updateIcon.
         String packageName = this.getTargetPackage();
         if(packageName != null) {
            Drawable appIcon = this.getPackageManager().getApplicationIcon(packageName);
            this.hasAppIcon = true;
            this.updateHeaderIcon(appIcon);
            if(this.embedded == false) {
               ((ImageView)this.findViewById(2131624445)).setImageDrawable(appIcon);
            } else if (this.embeddedView != null) {
               ((ImageView)this.embeddedView.findViewById(2131624445)).setImageDrawable(appIcon);
            }
         } else {
            this.updateHeaderIcon((Drawable)null);
            this.hasAppIcon = false;
         }

         this.updateIcon(false);
      } catch (PackageManager.NameNotFoundException e) {
         // target app not installed: keep the current icons
      }

   }

   protected final void refreshStatus() {
      // Chooses the text and the lock state. With the multiple-error lock off, it shows the
      // default text and enables the pattern. During a lockout, it disables the pattern and shows
      // a seconds countdown. Otherwise it shows the remaining attempts, or resets the error count
      // once none remain.
      long lockoutRemaining = LockSettings.getLockoutRemainingMillis();
      String switchGesturePassword;
      if(!LockSettings.isDisableWhileMultipleError()) {
         switchGesturePassword = this.getString(2131427381);
         this.lockView.setEnabled(true);
      } else if(lockoutRemaining > 0L) {
         this.lockView.setEnabled(false);
         // Message 2 makes PasswordHandler call this method again 500 ms later, so the countdown
         // updates until no time remains.
         this.handler.sendEmptyMessageDelayed(2, 500L);
         // Integer division plus one rounds up. For example, 4300 ms shows 5 and 999 ms shows 1,
         // so a lockout that is still running never shows 0.
         switchGesturePassword = String.format(this.getString(2131427388), new Object[]{Long.valueOf(lockoutRemaining / 1000L + 1L)});
      } else {
         if(LockSettings.getPasswordErrorCount() == 0) {
            switchGesturePassword = this.getString(2131427381);
         } else {
            int remainingAttempts = LockSettings.getRemainingAttempts();
            if(remainingAttempts > 0) {
               switchGesturePassword = String.format(this.getString(2131427387), new Object[]{Integer.valueOf(remainingAttempts)});
            } else {
               switchGesturePassword = this.getString(2131427381);
               LockSettings.resetPasswordErrors();
            }
         }

         this.lockView.setEnabled(true);
      }

      boolean useDarkText = false;
      String themePkgName = BasePreferences.getCurThemePkgName(this.getApplicationContext());
      // Light themes get black text at alpha 217/255, about 85% opaque.
      if(themePkgName != null && themePkgName.equals(Lock9View.LIGHT_THEME_PACKAGE)) {
         useDarkText = true;
      }

      if(!this.embedded) {
         ((TextView)this.findViewById(2131624447)).setText(Html.fromHtml(switchGesturePassword));
         if(useDarkText) {
            ((TextView)this.findViewById(2131624447)).setTextColor(Color.argb(217, 0, 0, 0));
         }
      } else if(this.embeddedView != null) {
         ((TextView)this.embeddedView.findViewById(2131624447)).setText(Html.fromHtml(switchGesturePassword));
         if(useDarkText) {
            ((TextView)this.findViewById(2131624447)).setTextColor(Color.argb(217, 0, 0, 0));
         }
      }

      this.setBackgroundImage("bkg_9lock");
   }

}
