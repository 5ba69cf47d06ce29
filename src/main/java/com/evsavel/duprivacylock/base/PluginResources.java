/*
 * Looks up drawables, and optionally a game view, in the theme package named in BasePreferences,
 * and falls back to this app's own resources. The constructor loads that package's Resources. If
 * the stored name is empty or the package is not found, it clears the field and the stored
 * preference. From then on a null packageName means no theme for every lookup. getInstance builds
 * a new object on every call and holds it only through a weak reference.
 */
package com.evsavel.duprivacylock.base;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;

import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;

public final class PluginResources {
    private static volatile WeakReference<PluginResources> instance = null;
    private Context context;
    public String packageName;
    public Resources resources;

    public static synchronized PluginResources getInstance(Context context) {
        instance = new WeakReference(new PluginResources(context.getApplicationContext()));
        return (PluginResources) instance.get();
    }

    public static void clearInstance() {
        instance = null;
    }

    private PluginResources(Context context) {
        this.context = context;
        try {
            this.packageName = BasePreferences.getCurThemePkgName(context.getApplicationContext());
            if (this.packageName == null || this.packageName.isEmpty()) {
                this.resources = null;
            } else {
                this.resources = context.getPackageManager().getResourcesForApplication(this.packageName);
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        if (this.resources == null) {
            this.packageName = null;
            BasePreferences.setCurThemePkgName(context, null);
        }
    }

    public final Drawable getDrawable(String str) {
        // With no theme, identifier stays 0 and the lookup moves to the app's own package. A theme
        // that lacks the name also gives 0 and falls through. The result is null only when neither
        // package defines it.
        int identifier = this.packageName != null ? this.resources.getIdentifier(str, "drawable", this.packageName) : 0;
        if (identifier != 0) {
            return this.resources.getDrawable(identifier);
        }
        Resources resources = this.context.getResources();
        int identifier2 = resources.getIdentifier(str, "drawable", this.context.getPackageName());
        if (identifier2 == 0) {
            return null;
        }
        return resources.getDrawable(identifier2);
    }

    public final int getDrawableId(String str) {
        int i = 0;
        if (this.packageName != null) {
            i = this.resources.getIdentifier(str, "drawable", this.packageName);
        }
        // Unlike getDrawable, a name found in neither package gives 0, not null.
        if (i == 0) {
            return this.context.getResources().getIdentifier(str, "drawable", this.context.getPackageName());
        }
        return i;
    }

    public final View createGameView() {
        View view = null;
        String str = this.packageName;
        try {
            // Loads the theme package's GameView and builds it with this app's context and the theme's context.
            if (this.context.getPackageManager().checkSignatures(this.context.getPackageName(), str) != PackageManager.SIGNATURE_MATCH) {
                return null;
            }
            // Flag 3 combines CONTEXT_INCLUDE_CODE and CONTEXT_IGNORE_SECURITY, so the context's
            // class loader can reach the theme's code.
            Context packageContext = this.context.createPackageContext(str, 3);
            // The theme must supply packageName + ".GameView" with a (Context, Context)
            // constructor. A missing class or constructor is caught below, and the method returns
            // null.
            Constructor constructor = packageContext.getClassLoader().loadClass(str + ".GameView").getConstructor(new Class[]{Context.class, Context.class});
            view = constructor != null ? (View) constructor.newInstance(new Object[]{this.context, packageContext}) : null;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e2) {
            e2.printStackTrace();
        } catch (Exception e3) {
            e3.printStackTrace();
        }
        return view;
    }
}
