/*
 * Fixed HashMap from pid to resource ID, filled at construction; pids 200001 and 200002 share one
 * ID, and unlisted pids map to null.
 */
package com.baidu.launcher.i18n.mobula;

import java.util.HashMap;

final class PidIconTable extends HashMap<String, Integer> {
    PidIconTable() {
        put("000001", 2130968699);
        put("100001", 2130968700);
        put("100002", 2130968701);
        put("100004", 2130968702);
        put("100005", 2130968703);
        put("200001", 2130968706);
        put("200002", 2130968706);
    }
}
