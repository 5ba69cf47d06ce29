/*
 * Runs one active-user report on ActiveReporter's executor; if the send does not succeed, the day
 * is saved as the error date in DasPrefs.
 */
package com.baidu.ipcs.das.report;

import com.baidu.ipcs.das.common.DasPrefs;

final class ActiveReportTask implements Runnable {
  private final String inDay;
  private ActiveReporter activeReporter = null;

  ActiveReportTask(final ActiveReporter paramActiveReporter, String currentDate) {
    activeReporter = paramActiveReporter;
    inDay = currentDate;
  }

  @Override
  public final void run() {
    // Holds ActiveReporter.LOCK for the whole attempt, including the sleep.
    synchronized (ActiveReporter.LOCK) {
      boolean success = false;
      final int maxRetryTimes = 2;
      int times = 0;
      // With maxRetryTimes 2 and a pre-increment, the body runs once: times becomes 1 and passes,
      // then 2 fails the test. A failed send still sleeps 5 seconds before leaving.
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

      if (!success) {
        DasPrefs.getInstance(activeReporter.context).setUserActiveErr(inDay);
      }
    }
  }

}
