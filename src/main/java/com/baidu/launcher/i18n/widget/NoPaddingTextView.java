/*
 * TextView that shrinks its measured height to the text's glyph bounds plus padding plus 12
 * pixels. It then scrolls the content by half of the removed height so the text stays centred.
 */
package com.baidu.launcher.i18n.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class NoPaddingTextView extends TextView {
    private int textHeight, measuredHeight;
    public NoPaddingTextView(Context context) {
        this(context, null);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoPaddingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The body is empty, so the superclass's onFinishInflate is not called.
     */
    @Override
    protected void onFinishInflate() {
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
        try {
            measuredHeight = getMeasuredHeight();
            TextPaint paint = getPaint();
            Rect rect = new Rect();
            // Uses the bounds of the whole current text, so the height follows the actual glyphs
            // rather than the font's line height.
            paint.getTextBounds(getText().toString(), 0, getText().length(), rect);
            textHeight = rect.height();
            setMeasuredDimension(getMeasuredWidth(), getPaddingTop() + getPaddingBottom() + textHeight + 12);
            int paddingHeight = getPaddingTop() + getPaddingBottom() + textHeight + 12;
            // For example, a measured height of 60, padding of 8 and glyphs of 20 give a new
            // height of 40 and a scroll of (60-40)>>1 = 10.
            scrollTo(0, (measuredHeight - paddingHeight) >> 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
       
    }
}
