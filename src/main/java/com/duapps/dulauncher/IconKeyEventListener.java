/*
 * Moves focus one cell per arrow key within the view's CellLayout, and consumes the key only when
 * a neighbour takes focus.
 */
package com.duapps.dulauncher;

import android.view.KeyEvent;
import android.view.View;

/** Arrow keys move the focus from an icon of the hidden-apps panel to the icon beside it. */
final class IconKeyEventListener implements View.OnKeyListener {

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Key-up events and views outside a CellLayout are not consumed.
        if (event.getAction() != KeyEvent.ACTION_DOWN || !(v.getParent() instanceof CellLayout)) {
            return false;
        }
        CellLayout layout = (CellLayout) v.getParent();
        // Assumes the view carries CellLayout.LayoutParams.
        CellLayout.LayoutParams lp = (CellLayout.LayoutParams) v.getLayoutParams();
        int x = lp.cellX;
        int y = lp.cellY;
        // There is no wrapping: LEFT at (0, 2) asks for (-1, 2).
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_LEFT:
                x--;
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                x++;
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                y--;
                break;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                y++;
                break;
            default:
                return false;
        }
        View next = layout.getChildAtCell(x, y);
        // If no view is there, or the view refuses focus, false leaves the key to the system.
        return next != null && next.requestFocus();
    }
}
