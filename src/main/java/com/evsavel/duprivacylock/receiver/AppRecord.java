/*
 * Mutable data holder for one app entry, with public fields and no behavior.
 */
package com.evsavel.duprivacylock.receiver;

public final class AppRecord {
    public String appName;
    public String packageName;
    public long time;
    public int lockType;
    public int sortOrder;
    public int status;
    public int pageCount;
}
