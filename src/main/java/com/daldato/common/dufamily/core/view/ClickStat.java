/*
 * Holds one ad's page-view tally: the pager position and title from its first view, and a count
 * that PageChangeListener raises on each later view.
 */
package com.daldato.common.dufamily.core.view;

public final class ClickStat {

    private int count;

    public final int getPosition() {
        return position;
    }

    private int position;

    public final String getTitle() {
        return title;
    }

    private String title;

    public final int getCount() {
        return count;
    }

    public final void setCount(int count1) {
        this.count = count1;
    }

    public ClickStat(int position1, String title1, int count1) {
        this.position = position1;
        this.title = title1;
        // Counting starts at one, the view that created the entry.
        this.count = 1;
    }
}
