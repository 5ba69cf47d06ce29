/*
 * Declares an abstract Service subclass that adds no members of its own.
 */
package com.duapps.dulauncher.service;

import android.app.Service;

public abstract class DXIntentService extends Service {
}
