/*
 * Public and mutable: an action added anywhere shows in every later read, and duplicates collapse.
 */
package unnamed;

import java.util.HashSet;

/**
 * The broadcast actions that DXAlarmReceiver sends on each launcher alarm.
 */
public final class AlarmActionRegistry {
    public static final HashSet<String> actions = new HashSet<String>();

    private AlarmActionRegistry() {
    }
}
