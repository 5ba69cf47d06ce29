/*
 * Maps an uppercase country code to a search URL prefix, with "others" as the fallback key.
 */
package com.baidu.launcher.i18n.dusettings;

import java.util.HashMap;

final class CountryEngineUrlMap extends HashMap<String, String> {
    CountryEngineUrlMap() {
        put("others", "http://www.mysearch.com/web?mgct=ds&o=PARTNER_ID&q=");
        put("US", "http://www.google.com/m/search?q=");
    }
}
