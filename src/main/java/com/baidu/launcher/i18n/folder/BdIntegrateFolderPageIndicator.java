/*
 * Draws the folder page titles as a horizontal strip centered on the current page and keeps it in
 * step with a ViewPager. setViewPager pulls every page title from the pager's adapter,
 * substituting a default string for empty ones, and lays them out as text-width rectangles
 * separated by twice the text size. While the pager scrolls, updateScroll interpolates the strip
 * center, alpha and scale between the current page and the next, and onDraw renders up to seven
 * titles around the current one. Tapping the current title opens the folder's name editor; tapping
 * another title switches the pager to it.
 */
package com.baidu.launcher.i18n.folder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.R;

import java.util.ArrayList;

public class BdIntegrateFolderPageIndicator extends View {
    private ViewPager viewPager;
    private BdIntegrateFolder folder;
    private ArrayList<String> titles = new ArrayList<>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Opacity fraction for titles that are neither current nor next; 0.4 gives alpha 102 of 255.
     */
    private float inactiveAlpha = 0.4f;

    private Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
    private float baseline;
    /**
     * One rectangle per title in strip coordinates starting at x 0; only the x range matters,
     * because every height is 0 to 2 and hit tests use y 1.
     */
    private ArrayList<Rect> tabRects = new ArrayList<>();
    /**
     * Strip x coordinate that onDraw maps to the view's horizontal middle.
     */
    private float currentCenterX;

    /**
     * Index 0 holds the current page's value and index 1 the next page's; updateScroll recomputes
     * both.
     */
    private float[] scales = new float[2];
    private int[] alphas = new int[2];

    private float selectedScale = 1.5f;
    private float textSize = 16;
    private int currentPage;

    public BdIntegrateFolderPageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BdIntegrateFolderPageIndicator(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        initPaint();
    }

    private void initPaint() {
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        textSize = getContext().getResources()
                .getDimensionPixelSize(R.dimen.integrate_folder_title_textsize);
        paint.setTextSize(textSize);
        paint.getFontMetrics(fontMetrics);
        paint.setTypeface(AppSettings.getInstance().getTypeface());
    }

    public void setInterateFolder(BdIntegrateFolder folder) {
        this.folder = folder;
    }

    public final void selectPage(int pageIndex) {
        updateScroll(pageIndex, 0);
    }

    /**
     * offset is the fraction, 0 to 1, scrolled from pageIndex toward pageIndex + 1. With centers
     * 40 and 120 and offset 0.25, the center becomes 60. The current title gets alpha (0.4 + 0.6 *
     * 0.75) * 255 = 216 and scale 1.375, and the next title gets alpha 140 and scale 1.125.
     */
    public final void updateScroll(int pageIndex, float offset) {
        currentPage = pageIndex;
        if (pageIndex >= 0 && pageIndex < tabRects.size()) {
            currentCenterX = tabRects.get(pageIndex).exactCenterX();
        }
        // The last page has no neighbor, so its center is not shifted by the offset.
        if (tabRects.size() > 1 && pageIndex < tabRects.size() - 1) {
            currentCenterX += (tabRects.get(pageIndex + 1).exactCenterX()
                    - tabRects.get(pageIndex).exactCenterX()) * offset;
        }
        alphas[0] = (int) ((inactiveAlpha + (1 - inactiveAlpha) * (1 - offset)) * 255);
        alphas[1] = (int) ((inactiveAlpha + (1 - inactiveAlpha) * offset) * 255);
        scales[0] = 1 + (selectedScale - 1) * (1 - offset);
        scales[1] = 1 + (selectedScale - 1) * offset;
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        viewPager = null;
        // With the pager and titles dropped, onMeasure and onDraw take their empty branches until
        // setViewPager runs again.
        titles.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!titles.isEmpty()) {
            int baseX = getWidth() / 2;
            // startX and endX are the visible window expressed in strip coordinates; rectangles
            // outside this window are skipped.
            int startX = (int) (getPaddingLeft() + currentCenterX - baseX);
            int endX = (int) (getWidth() - getPaddingRight() + currentCenterX - baseX);
            int pageCount = titles.size();
            Rect rt;
            // Only pages from current - 3 to current + 3 are tried, seven at most, and indices
            // outside the title list are skipped.
            int fromPage = currentPage - 3;
            for (int j = 0; j < 7; j++, fromPage++) {
                if (fromPage >= 0 && fromPage < pageCount) {
                    rt = tabRects.get(fromPage);
                    if (!rt.intersects(startX, 0, endX, 1)) {
                        continue;
                    }
                } else {
                    continue;
                }
                CharSequence text = titles.get(fromPage);
                // Titles over 12 characters become 11 characters plus an ellipsis, the same text
                // updateTitles measured.
                if (text.length() > 12) {
                    text = text.subSequence(0, 11) + "...";
                }
                float scale;
                if (fromPage == currentPage) {
                    paint.setAlpha(alphas[0]);
                    scale = scales[0];
                } else if (fromPage == (currentPage + 1)) {
                    paint.setAlpha(alphas[1]);
                    scale = scales[1];
                } else {
                    paint.setAlpha((int) (255 * inactiveAlpha));
                    scale = 1;
                }
                // Maps strip x back to view x, so a title whose center equals currentCenterX lands
                // at the view's middle.
                float x = (rt.exactCenterX() - currentCenterX) + baseX;
                float size = textSize * scale;
                paint.setTextSize(size);
                canvas.drawText(text, 0, text.length(), x, baseline, paint);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (titles == null || viewPager == null || titles.size() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int desirWidth = 0;
        int w;
        if (!(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY)) {
            CharSequence text = titles.get(0);
            // When the width is not exact, it asks for seven times the first title's width plus
            // horizontal padding, resolved against the spec.
            desirWidth += (paint.measureText(text, 0, text.length()) * 7);
            desirWidth += getPaddingLeft() + getPaddingRight();
            w = resolveSize(desirWidth, widthMeasureSpec);
        } else {
            w = MeasureSpec.getSize(widthMeasureSpec);
        }
        int h = (int) (fontMetrics.bottom - fontMetrics.top + getPaddingTop() + getPaddingBottom());
        h = resolveSize(h, heightMeasureSpec);

        setMeasuredDimension(w, h);

        int alignHeight = h - getPaddingTop() - getPaddingBottom();
        // Centers the text vertically, scaling the font-metric correction by the larger of
        // selectedScale and 1, here 1.5, to allow for the enlarged current title.
        baseline = getPaddingTop() + alignHeight / 2f
                - (fontMetrics.top + fontMetrics.bottom) * Math.max(selectedScale, 1) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float touchX = ev.getX();
            float touchY = ev.getY();
            int selectPos = -1;

            if (touchY >= 0 && touchY <= getHeight()) {
                int baseX = getWidth() / 2;
                int fromPage = currentPage - 3;
                for (int j = 0; j < 7; j++, fromPage++) {
                    if (fromPage >= 0 && fromPage < tabRects.size()) {
                        Rect rt = tabRects.get(fromPage);
                        // Converts the touch x into strip coordinates the same way onDraw does; y
                        // 1 is used because every rectangle spans y 0 to 2.
                        if (rt.contains((int) (touchX + currentCenterX - baseX), 1)) {
                            selectPos = fromPage;
                            break;
                        }
                    }
                }
            }
            if (selectPos != -1) {
                if (selectPos == currentPage) {
                    if (folder != null) {
                        folder.showNameEdit();
                    }
                } else if (viewPager != null) {
                    viewPager.setCurrentItem(selectPos);
                }
            }
        }
        // Consuming every event, ACTION_DOWN included, is what lets the later ACTION_UP reach this
        // method.
        return true;
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // initPaint restores the base text size before titles are measured, since onDraw leaves
        // the paint at the last scaled size.
        initPaint();
        updateTitles();
    }

    public final void updateTitles() {
        if (viewPager != null) {
            titles.clear();
            PagerAdapter adapter = viewPager.getAdapter();
            int pageCount = adapter.getCount();
            for (int j = 0; j < pageCount; j++) {
                CharSequence text = adapter.getPageTitle(j);
                if (TextUtils.isEmpty(text)) {
                    Context context = getContext();
                    text = context.getResources().getString(R.string.integrate_folder_title);
                }
                titles.add(text.toString());
            }
            tabRects.clear();
            if (titles != null && titles.size() > 0) {
                int pageCount1 = titles.size();
                // The gap is twice the text size: with size 32 and title widths 100 and 80, the
                // rectangles span 0 to 100 and 164 to 244.
                int offsetX = (int) (paint.getTextSize() * 2);
                int startX = 0;
                for (int j = 0; j < pageCount1; j++) {
                    CharSequence text = titles.get(j);
                    if (text.length() > 12) {
                        text = text.subSequence(0, 11) + "...";
                    }
                    int charCount = (int) (paint.measureText(text, 0, text.length()) + 0.5f);
                    Rect rt = new Rect(startX, 0, startX + charCount, 2);
                    tabRects.add(rt);
                    startX += charCount;
                    startX += offsetX;
                }
            }
            // Re-applies the current page so currentCenterX matches the new rectangles.
            updateScroll(currentPage, 0);
        }
    }
}
