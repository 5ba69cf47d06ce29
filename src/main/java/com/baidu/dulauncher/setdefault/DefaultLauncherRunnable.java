/*
 * Runnable that, when run, shows the default-launcher wizard for the scenario given to its
 * constructor.
 */
package com.baidu.dulauncher.setdefault;

final class DefaultLauncherRunnable implements Runnable {
  private Scenario target;

  DefaultLauncherRunnable(final Scenario targets) {
    this.target = targets;
  }

  @Override
  public final void run() {
    DefaultLauncherWizard.getInstance().showWizard(this.target);
  }
}
