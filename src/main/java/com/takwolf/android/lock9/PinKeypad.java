/*
 * Registers itself as click listener on the keys found under root, or under the activity when root
 * is null, and skips keys it cannot find. setInputBoxes must be called before any key press.
 * onClick treats every box but the last as a one-digit slot. After each press, even one that
 * changed nothing, it rewrites the last box with the slots joined together.
 */
package com.takwolf.android.lock9;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.evsavel.duprivacylock.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The PIN keypad of the digit lock screens: the keys 0 to 9 type into the next empty box, the
 * delete key clears the last filled one. The last box of the list collects the whole entry, so a
 * watcher on it sees each change.
 */
public final class PinKeypad implements View.OnClickListener {
    /**
     * A key's index in this array, 0 to 9, is the digit it types; delete sits at index 10.
     */
    private static final int[] KEYS = {R.id.pin_key_0, R.id.pin_key_1, R.id.pin_key_2,
            R.id.pin_key_3, R.id.pin_key_4, R.id.pin_key_5, R.id.pin_key_6, R.id.pin_key_7,
            R.id.pin_key_8, R.id.pin_key_9, R.id.pin_key_delete};

    private final List<View> keys = new ArrayList<View>();
    private List<EditText> inputs = new ArrayList<EditText>();
    private boolean enabled = true;
    private final boolean hapticKeys;

    /**
     * @param activity the screen holding the keypad
     * @param hapticKeys whether a key press gives haptic feedback
     * @param root the view holding the keypad when the screen is embedded, or null
     */
    public PinKeypad(Activity activity, boolean hapticKeys, View root) {
        this.hapticKeys = hapticKeys;
        for (int id : KEYS) {
            View key = root != null ? root.findViewById(id) : activity.findViewById(id);
            if (key != null) {
                key.setOnClickListener(this);
                keys.add(key);
            }
        }
    }

    /** The boxes that the keys type into, in order. */
    public final void setInputBoxes(ArrayList<EditText> boxes) {
        this.inputs = boxes;
    }

    /** Turns the keypad on or off. */
    public final void setEnabled(boolean on) {
        this.enabled = on;
        for (View key : keys) {
            key.setEnabled(on);
        }
    }

    @Override
    public final void onClick(View view) {
        if (!enabled) {
            return;
        }
        if (hapticKeys) {
            // 0 is HapticFeedbackConstants.LONG_PRESS.
            view.performHapticFeedback(0);
        }
        // boxes counts the digit slots and is also the index of the entry box; e.g. five boxes
        // give slots 0 to 3 and entry box 4, so the list must hold at least one box.
        int boxes = inputs.size() - 1;
        if (view.getId() == R.id.pin_key_delete) {
            // Searching from the end clears the last filled slot, so the digit typed last is
            // removed first.
            for (int i = boxes - 1; i >= 0; i--) {
                if (inputs.get(i).getText().length() > 0) {
                    inputs.get(i).setText("");
                    break;
                }
            }
        } else {
            // The loop does not stop at the match, but the ids differ, so at most one digit is
            // typed.
            for (int digit = 0; digit < 10; digit++) {
                if (KEYS[digit] == view.getId()) {
                    for (int i = 0; i < boxes; i++) {
                        // When every slot is full, the press types nothing.
                        if (inputs.get(i).getText().length() == 0) {
                            inputs.get(i).setText(String.valueOf(digit));
                            break;
                        }
                    }
                }
            }
        }
        StringBuilder entry = new StringBuilder();
        for (int i = 0; i < boxes; i++) {
            entry.append(inputs.get(i).getText());
        }
        // E.g. slots holding 1, 2 and nothing give the entry "12".
        inputs.get(boxes).setText(entry);
    }
}
