/*
 * Handles the connection to a previously remembered service package. If that package rejects the
 * bind, the manager falls back to scanning every resolvable service and excludes the package that
 * just failed.
 */
package com.daldato.applock;

final class BindRetryConnection extends LockServiceConnection {

    private final String excludedPackage;
    private LockServiceManager manager2;

    BindRetryConnection(LockServiceManager manager, LockServiceManager manager1, String pkg, String excludePackage) {
        super(manager, pkg);
        this.manager2 = manager1;
        this.excludedPackage = excludePackage;
    }

    @Override
    final void onBindRejected() {
        // Rereads the init package at the moment of failure, and skips excludedPackage so the
        // failing package is not retried.
        this.manager2.bindFirstService(this.manager2.settings.getInitPackage(), this.excludedPackage);
    }

}
