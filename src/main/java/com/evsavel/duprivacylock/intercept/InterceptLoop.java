/*
 * Owns the polling thread. start launches it at most once, and stop clears the volatile flag that
 * LoopRunnable checks on each pass so that it exits.
 */
package com.evsavel.duprivacylock.intercept;

final class InterceptLoop {
    final ActivityInterceptService service;
    volatile boolean running;
    private Thread thread;

    public InterceptLoop(ActivityInterceptService service) {
        this.service = service;
        this.running = false;
        this.thread = new Thread(new LoopRunnable(this, service), "InterceptServiceLoop");
    }

    public final void start() {
        if (!this.running) {
            this.running = true;
            this.thread.start();
        }
    }

    public final void stop() {
        this.running = false;
    }
}
