/*
 * Cuts a TextView's text to fit its max line count. Any outside text change or setMaxLines call
 * marks the text dirty. The next onDraw then measures the full text with a StaticLayout at the
 * view's inner width, shortens it, and sets the result. The settingText flag stops that internal
 * setText from overwriting fullText. Listeners in ellipsizeListeners are told whenever the
 * ellipsized state flips.
 */
package com.daldato.common.toolbox.v2.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.EllipsizeListener;

/**
 * Cuts the text and appends '...' when it needs more lines than the maximum.
 */
public class EllipsizingTextView extends TextView {
    private final List ellipsizeListeners = new ArrayList();
    private boolean ellipsized;
    /**
     * -1 means no limit, in which case the text is never cut. Neither field has an initializer,
     * since the super constructor may already have called setMaxLines.
     */
    private int maxLinesValue;
    private boolean maxLinesSet;
    private boolean textDirty;
    /**
     * Mirrors setLineSpacing so that createLayout measures with the same spacing the view draws
     * with; the defaults match TextView's own defaults.
     */
    private float lineSpacingMultiplier = 1.0F;
    private float lineSpacingExtra = 0.0F;
    private boolean settingText;
    private String fullText;

    @Override
    public void setEllipsize(TextUtils.TruncateAt truncateAt) {
        // ignored, ellipsizing is done by this view itself
    }

    public EllipsizingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EllipsizingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EllipsizingTextView(Context context) {
        super(context);
    }

    @Override
    public void setMaxLines(int maxLines) {
        super.setMaxLines(maxLines);
        this.maxLinesValue = maxLines;
        this.maxLinesSet = true;
        textDirty = true;
    }

    @Override
    public int getMaxLines() {
        // Returns -1 when setMaxLines was never called, which ellipsizeText reads as no limit.
        return maxLinesSet ? maxLinesValue : -1;
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        this.lineSpacingExtra = add;
        this.lineSpacingMultiplier = mult;
        super.setLineSpacing(add, mult);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The view's own setText in ellipsizeText passes through here too. The guard keeps
        // fullText as the uncut original, so a later width or line change can restore it.
        if (!settingText) {
            fullText = text.toString();
            textDirty = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (textDirty) {
            // The platform ellipsis is switched off so that only this view's cut applies.
            super.setEllipsize(null);
            // redefine ellipsize to our method
            ellipsizeText();
        }
        super.onDraw(canvas);
    }

    private void ellipsizeText() {
        int maxLines = getMaxLines();
        String workingText = fullText;
        boolean ellipsized = false;
        if (maxLines != -1) {
            Layout layout = createLayout(workingText);
            if (layout.getLineCount() > maxLines) {
                workingText = fullText.substring(0, layout.getLineEnd(maxLines - 1)).trim();
                String tail = "...";
                while (createLayout(workingText + tail).getLineCount() > maxLines) {
                    workingText = workingText.substring(0, workingText.length() - 2);
                }
                workingText = workingText + tail;
                ellipsized = true;
            }
        }
        // The text is reset only when it differs, so an unchanged result causes no extra relayout.
        if (!workingText.equals(getText())) {
            settingText = true;
            try {
                setText(workingText);
            }
            finally {
                settingText = false;
            }
        }
        textDirty = false;
        // Listeners are notified only on a change of state, not on every redraw.
        if (ellipsized != this.ellipsized) {
            this.ellipsized = ellipsized;
            for (int i = 0, size = ellipsizeListeners.size(); i < size; i++) {
                EllipsizeListener listener = (EllipsizeListener) ellipsizeListeners.get(i);
                listener.onEllipsizeChanged(ellipsized);
            }
        }
    }

    /**
     * Uses the view's current width, so the measurement is meaningful only after layout, as it is
     * during onDraw.
     */
    private Layout createLayout(String workingText) {
        int widthLimit = getWidth()
                - getPaddingLeft() - getPaddingRight();
        return new StaticLayout(workingText, getPaint(),
                widthLimit, Layout.Alignment.ALIGN_NORMAL,
                lineSpacingMultiplier, lineSpacingExtra, false);
    }
}
