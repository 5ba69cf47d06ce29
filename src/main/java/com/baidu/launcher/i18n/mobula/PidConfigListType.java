/*
 * Captures ArrayList<PidConfig> as a runtime Type, which Gson needs because generics are erased.
 */
package com.baidu.launcher.i18n.mobula;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

final class PidConfigListType extends TypeToken<ArrayList<PidConfig>> {
}
