/*
 * Test helpers shared by the launcher tests. They register fake launchable apps in Robolectric's
 * package manager, wait for the launcher's loader and put a view's window into touch mode. They
 * also find or list views by their item titles or texts. install is the base the other installers
 * build on. Apps must be installed before a Launcher is built for its loader to see them, and
 * tests call settle after each step that gives the loader or main thread work.
 */
package com.duapps.dulauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;

import unnamed.BackgroundExecutor;

/** Test helper: installs launcher apps in Robolectric's package manager and waits for the loader. */
public final class HomeScreens {
    /**
     * Holds only static helpers.
     */
    private HomeScreens() {
    }

    /**
     * Registers a package, its activity and a MAIN/LAUNCHER intent filter for it; the filter is
     * what lets a launcher query find the activity. The label goes into both the activity and its
     * application, so whichever of them is read gives the same title.
     */
    public static ComponentName install(Context context, String pkg, String cls, String label) {
        ComponentName cn = new ComponentName(pkg, cls);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = pkg;
        activity.name = cls;
        activity.exported = true;
        activity.nonLocalizedLabel = label;
        activity.applicationInfo = new ApplicationInfo();
        activity.applicationInfo.packageName = pkg;
        activity.applicationInfo.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = activity.applicationInfo;
        shadowOf(context.getPackageManager()).installPackage(info);
        shadowOf(context.getPackageManager()).addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(cn, filter);
        return cn;
    }

    /** Phone, Camera (system apps: the dock takes them) and Notes, as a device would have them; returns Phone. */
    public static ComponentName installDefaultApps(Context context) {
        ComponentName phone = installPlainApps(context);
        // Only Phone and Camera get FLAG_SYSTEM, OR-ed into the package info the shadow stores so
        // their other flags stay; Notes remains a plain app.
        for (String pkg : new String[] {"com.android.dialer", "com.android.camera2"}) {
            shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(pkg).applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        }
        return phone;
    }

    /** Phone, Camera and Notes as plain apps: the default layout puts Phone and Camera on the middle page; returns Phone. */
    public static ComponentName installPlainApps(Context context) {
        ComponentName phone = install(context, "com.android.dialer", "com.android.dialer.DialtactsActivity", "Phone");
        install(context, "com.android.camera2", "com.android.camera.CameraLauncher", "Camera");
        install(context, "org.example.notes", "org.example.notes.Main", "Notes");
        return phone;
    }

    /** Lets the loader's background work and the main thread's binding finish. */
    public static void settle() throws InterruptedException {
        // Three rounds. Each posts a marker to the background handler and waits until it runs, so
        // the work queued before it has finished. It then idles the main looper, which may queue
        // more background work for the next round. The await result is ignored: after 10 seconds
        // the round goes on regardless.
        for (int i = 0; i < 3; i++) {
            final CountDownLatch done = new CountDownLatch(1);
            BackgroundExecutor.getHandler().post(done::countDown);
            done.await(10, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Puts the window of view in touch mode, as a finger on the screen does. */
    public static void touchMode(View view) throws ReflectiveOperationException {
        // Reaches the view's private attach info by reflection. The view must be attached to a
        // window, otherwise the info is null and the next call throws.
        java.lang.reflect.Field attach = View.class.getDeclaredField("mAttachInfo");
        attach.setAccessible(true);
        Object info = attach.get(view);
        java.lang.reflect.Field touch = info.getClass().getDeclaredField("mInTouchMode");
        touch.setAccessible(true);
        touch.setBoolean(info, true);
    }

    /** The labels of the views of group, in child order. */
    /** The texts of a view and all its descendants, in layout order. */
    public static void texts(View view, java.util.List<String> out) {
        // A TextView, buttons included, adds its text; a ViewGroup is walked depth first in child
        // order; other views add nothing.
        if (view instanceof android.widget.TextView) {
            out.add(String.valueOf(((android.widget.TextView) view).getText()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The view of the item (an app on a page, the dock or in the drawer) labelled label under v. */
    public static View app(View v, String label) {
        // Children are searched before v itself, depth first, so the first match in child order
        // wins. A view that is not a group checks only its own tag. Returns null when nothing
        // under v matches.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = app(((ViewGroup) v).getChildAt(i), label);
            if (found != null) {
                return found;
            }
        }
        return v.getTag() instanceof ItemInfo && label.equals(String.valueOf(((ItemInfo) v.getTag()).title)) ? v : null;
    }

    /** No home app is the default yet: the system answers the home intent with its chooser. */
    public static android.content.pm.ResolveInfo systemChooserAnswersHome() {
        // Registers an answer for the home intent that points at the platform's chooser activity
        // in package android, as a device with no default home app gives.
        android.content.pm.ResolveInfo chooser = new android.content.pm.ResolveInfo();
        chooser.activityInfo = new android.content.pm.ActivityInfo();
        chooser.activityInfo.packageName = "android";
        chooser.activityInfo.name = "com.android.internal.app.ResolverActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), chooser);
        return chooser;
    }

    static String labels(ViewGroup group) {
        // Only direct TextView children count, and their texts are joined with commas. Other
        // children are skipped, with no recursion.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < group.getChildCount(); i++) {
            View v = group.getChildAt(i);
            if (v instanceof TextView) {
                sb.append(sb.length() == 0 ? "" : ", ").append(((TextView) v).getText());
            }
        }
        return sb.toString();
    }
}
