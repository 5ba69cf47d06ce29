/*
 * Runs one daily report attempt on DailyReporter's executor while holding DailyReporter.LOCK;
 * unlike the active task, a failure is not recorded.
 */
package com.baidu.ipcs.das.report;

final class DailyReportTask implements Runnable {
  private DailyReporter activeReporter = null;

  DailyReportTask(final DailyReporter paramActiveReporter) {
    activeReporter = paramActiveReporter;
  }

  @Override
  public final void run() {
    synchronized (DailyReporter.LOCK) {
      boolean success = false;
      final int maxRetryTimes = 2;
      int times = 0;
      // The body runs once, because times reaches 2 on the second test; a failed send still sleeps
      // 5 seconds.
      while (++times < maxRetryTimes) {
        success = activeReporter.sendReport();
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
