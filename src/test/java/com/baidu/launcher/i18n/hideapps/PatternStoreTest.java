/*
 * Checks the pattern pad's touch mapping and the PatternStore save-and-match round trip on a bare
 * 300 by 300 pad, without the launcher. The draw helper installs a listener that records detected
 * patterns and feeds touches straight to onTouchEvent. The store's static key file is cleared
 * first because it is kept for the whole process.
 */
package com.baidu.launcher.i18n.hideapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PatternStoreTest {

    /**
     * Cells are {row, column}: x = column * 100 + 50 and y = row * 100 + 50, the centre of each
     * 100 px cell. The first detected pattern is returned, and get(0) throws if none was detected.
     */
    private static List<PatternCell> draw(LockPatternView pad, int[][] cells) {
        final List<List<PatternCell>> detected = new ArrayList<List<PatternCell>>();
        pad.setOnPatternListener(new PatternListener() {
            public void onPatternCleared() {
            }

            public void onPatternStart() {
            }

            public void onPatternCellAdded() {
            }

            public void onPatternDetected(List<PatternCell> pattern) {
                detected.add(pattern);
            }
        });
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length; i++) {
            // DOWN opens the pattern, UP closes it, and any cells between arrive as MOVE.
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == cells.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            pad.onTouchEvent(MotionEvent.obtain(t, t + i, action, cells[i][1] * 100 + 50,
                    cells[i][0] * 100 + 50, 0));
        }
        return detected.get(0);
    }

    /** The store keeps its file once per process; each test has its own files folder. */
    @Before
    public void newProcess() {
        PatternStore.keyFile = null;
    }

    /** A pattern drawn on the pad is stored in files/gesture.key; only that pattern matches. */
    @Test
    public void drawnPatternIsSavedAndOnlyItMatches() {
        Application app = RuntimeEnvironment.getApplication();
        // The store keeps its file for the process; an earlier test's launcher may have made it.
        PatternStore.keyFile = null;
        LockPatternView pad = new LockPatternView(app);
        pad.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pad.layout(0, 0, 300, 300);

        // Column 0 from rows 0 to 2, then row 2, column 1. In row-major digits (row * 3 + column +
        // 1), this gives 1, 4, 7, 8.
        List<PatternCell> l = draw(pad, new int[][] {{0, 0}, {1, 0}, {2, 0}, {2, 1}});
        assertEquals(4, l.size());
        assertEquals("1478", LockPatternView.patternToString(l));

        PatternStore store = new PatternStore(app);
        // A fresh store with no key file reports an empty pattern until save writes one.
        assertTrue(PatternStore.isPatternEmpty());
        store.save(l);
        assertTrue(new File(app.getFilesDir(), "gesture.key").length() > 0);
        assertFalse(PatternStore.isPatternEmpty());

        assertTrue(store.matches(draw(pad, new int[][] {{0, 0}, {1, 0}, {2, 0}, {2, 1}})));
        // The last cell {2, 2} makes "1479", which must not match the stored "1478".
        assertFalse(store.matches(draw(pad, new int[][] {{0, 0}, {1, 0}, {2, 0}, {2, 2}})));
        // The stored key survives a new store, as after a restart.
        assertTrue(new PatternStore(app).matches(LockPatternView.stringToPattern("1478")));
    }
}
