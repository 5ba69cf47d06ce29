/*
 * What TopicFragment and TabPresenter need from the host tab screen.
 */
package com.daldato.common.toolbox.v2.ui;

import unnamed.ToolboxReporter;

/**
 * The toolbox tab screen as its pages see it: its reporter, the keys already reported while it
 * is visible, and the page shown.
 */
public interface TabView {
    ToolboxReporter createPresenter();

    void addUsedKey(String key);

    boolean isKeyAvailable(String key);

    int getCurrentPosition();
}
