/*
 * Callback that receives the position of a clicked family-list row.
 */
package com.daldato.common.dufamily.core.ui;

/**
 * Told which row of the family list was clicked.
 */
public interface IndexClickListener {
    void onClick(int index);
}
