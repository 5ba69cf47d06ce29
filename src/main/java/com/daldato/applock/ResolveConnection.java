/*
 * A connection made during a scan of resolved services. If the chosen package rejects the bind,
 * the scan resumes at the next index with the same service and excluded packages, so the walk ends
 * once the list runs out.
 */
package com.daldato.applock;

import java.util.List;

final class ResolveConnection extends LockServiceConnection {

    private final List resolveList;
    /**
     * The index of the entry this connection was created for; the next attempt starts one past it.
     */
    private final int index;
    private final String servicePackage;
    private final String excludedPackage;
    private LockServiceManager manager3;

    ResolveConnection(LockServiceManager manager, LockServiceManager manager2, String packageName, List resolve, int idx, String servicePkg, String excludePackage) {
        super(manager, packageName);
        this.manager3 = manager2;
        this.resolveList = resolve;
        this.index = idx;
        this.servicePackage = servicePkg;
        this.excludedPackage = excludePackage;
    }

    @Override
    final void onBindRejected() {
        // Each rejection moves the scan forward by exactly one, which makes the recursion over the
        // list finite.
        this.manager3.bindFromResolveList(this.resolveList, this.index + 1, this.servicePackage, this.excludedPackage);
    }

}
