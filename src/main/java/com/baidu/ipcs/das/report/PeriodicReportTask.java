/*
 * Runs one periodic report attempt on PeriodicReporter's executor while holding
 * PeriodicReporter.LOCK; a failure is only returned to the loop and kept nowhere.
 */
package com.baidu.ipcs.das.report;

final class PeriodicReportTask implements Runnable {
  private PeriodicReporter activeStatusReporter = null;

  PeriodicReportTask(final PeriodicReporter paramActiveStatusReporter) {
    activeStatusReporter = paramActiveStatusReporter;
  }

  @Override
  public final void run() {
    synchronized (PeriodicReporter.LOCK) {
      boolean success = false;
      final int maxRetryTimes = 2;
      int times = 0;
      // Only one pass: times goes to 1 and passes, then 2 fails the test. The 5-second sleep after
      // a failure ends the task.
      while (++times < maxRetryTimes) {
        success = activeStatusReporter.sendReport();
        if (success) {
          break;
        }
        try {
          Thread.sleep(5000);
        } catch (final Exception e) {
        }
      }
    }
  }
}
