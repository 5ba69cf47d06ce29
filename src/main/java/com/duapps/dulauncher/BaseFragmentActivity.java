/*
 * Subclasses FragmentActivity without adding any behavior of its own.
 */
package com.duapps.dulauncher;

public class BaseFragmentActivity extends android.support.v4.app.FragmentActivity {
}
