/*
 * Draws an hourly forecast as a horizontal row of columns, each holding a time label, an icon and
 * a temperature, with the first label replaced by nowLabel. Measuring computes maxTextWidth, the
 * widest of a sample time, a sample temperature and the icon size. That width fixes the view's
 * width for maxHours columns and also places every column in onDraw. Icons are cached by name in
 * iconCache across draws, and recycleBitmaps releases them along with defaultIcon. setWeathers
 * swaps the list and requests both a redraw and a relayout.
 */
package com.baidu.global.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.util.ColorUtil;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BdHourWeatherView extends View {
    /**
     * Used both as the column count in the measured width and as the minimum list size for onDraw,
     * which then draws every entry in the list.
     */
    private static int maxHours = 24;
    /**
     * Initial capacity of the icon cache map.
     */
    private static int bitmapCacheSize = 12;

    /**
     * These samples are measured only to estimate the column width; the real labels are never
     * measured.
     */
    private String timeSample = "20:00";
    private String tempSample = "25°";
    private String nowLabel = "Now";

    /**
     * init replaces each default in this block with a dimension resource, and sets rightPadding
     * equal to horizontalPadding.
     */
    private float timeTextSize = 44f;
    private float tempTextSize = 40f;
    private float topPadding = 72f;
    private float timeIconGap = 34f;
    private float iconTempGap = 34f;
    private float bottomPadding = 37f;
    private float iconSize = 70f;

    private float horizontalPadding = 72f;
    private float rightPadding = 72f;
    /**
     * Acts as the gap between columns: onDraw advances by columnWidth plus maxTextWidth.
     */
    private float columnWidth = 70f;
    /**
     * Set on every measure, whatever the width mode. onDraw uses it for column width and position.
     */
    private float maxTextWidth = 0f;

    private Paint paint;
    private Rect iconRect;
    private Rect sourceRect;
    private List<HourlyForecast> hours;
    private SimpleDateFormat timeFormat;
    private Date date;
    private Bitmap defaultIcon;
    private Map<String, Bitmap> iconCache;

    public BdHourWeatherView(Context context) {
        super(context);
        init();
    }

    public BdHourWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BdHourWeatherView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        init();
    }

    public void setWeathers(List<HourlyForecast> weathers) {
        this.hours = weathers;
        invalidate();
        requestLayout();
    }

    /**
     * Loads the fallback icon, the localized now label and every dimension, then creates a single
     * white anti-aliased paint that is shared by all text and bitmaps.
     */
    private void init() {
        AppSettings.getInstance();
        defaultIcon = android.support.v4.app.v.f(AppSettings.getContext(), "icons/weather/hour_clear.png");
        nowLabel = getContext().getString(R.string.time_now);

        timeTextSize = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_hour_of_day_text_size);
        tempTextSize = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_hourly_temperature_text_size);
        topPadding = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_hourly_view_top_padding);
        timeIconGap = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_hour_of_day_icon_gap);
        iconTempGap = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_hourly_icon_temp_gap);
        bottomPadding = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_hourly_view_bottom_padding);
        horizontalPadding = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_hourly_view_horizontal_padding);
        iconSize = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_hourly_weather_icon_size);
        rightPadding = horizontalPadding;
        columnWidth = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_hourly_column_width);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Roboto-Regular.ttf");

        iconCache = new HashMap<>(bitmapCacheSize);
        iconRect = new Rect();
        sourceRect = new Rect();

        date = new Date();
        timeFormat = new SimpleDateFormat("HH:mm");
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setTypeface(typeface);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This pass uses UNSPECIFIED so the WIDTH branch always runs and sets maxTextWidth, even
        // when the real width spec is EXACTLY and would skip it.
        measureDimension(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), HourMeasureAxis.WIDTH);
        int width = measureDimension(widthMeasureSpec, HourMeasureAxis.WIDTH);
        int height = measureDimension(heightMeasureSpec, HourMeasureAxis.HEIGHT);

        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY returns the given size; otherwise the size is computed and, under AT_MOST, capped.
     * Width example: maxTextWidth 100, columnWidth 40, horizontal paddings of 72 each and no view
     * padding give 144 + 2400 + 920 = 3464 px.
     */
    private int measureDimension(int measureSpec, HourMeasureAxis axis) {
        int result = 0;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                if (axis == HourMeasureAxis.WIDTH) {
                    paint.setTextSize(timeTextSize);
                    float timeTextWidth = paint.measureText(timeSample);

                    float iconTextWidth = iconSize;

                    paint.setTextSize(tempTextSize);
                    float tempTextWidth = paint.measureText(tempSample);

                    maxTextWidth = timeTextWidth;
                    // maxTextWidth ends as the largest of the three, so it is never smaller than
                    // iconSize.
                    if (maxTextWidth < iconTextWidth) {
                        maxTextWidth = iconTextWidth;
                    }
                    if (maxTextWidth < tempTextWidth) {
                        maxTextWidth = tempTextWidth;
                    }

                    // maxHours columns leave maxHours - 1 gaps between them.
                    result = (int) (getPaddingLeft() + getPaddingRight() + horizontalPadding + rightPadding
                            + maxTextWidth * maxHours + columnWidth * (maxHours - 1));
                } else if (axis == HourMeasureAxis.HEIGHT) {
                    paint.setTextSize(timeTextSize);
                    float timeHeight = paint.descent() - paint.ascent();

                    float iconHeight = iconSize;

                    paint.setTextSize(tempTextSize);
                    float tempHeight = paint.descent() - paint.ascent();

                    // The height is one time line, one icon and one temperature line, plus the
                    // gaps and paddings.
                    result = (int) (timeHeight + getPaddingTop() + getPaddingBottom() +
                            topPadding + timeIconGap + iconHeight + iconTempGap + tempHeight +
                            bottomPadding);
                }
                if (specMode == MeasureSpec.AT_MOST) {
                    result = Math.min(result, specSize);
                }
                break;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Lists shorter than maxHours draw only the base view.
        if (hours == null || hours.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        if (hours.size() < maxHours) {
            super.onDraw(canvas);
            return;
        }

        HourlyForecast hour;

        float left = getPaddingLeft() + horizontalPadding;
        float top;
        float textBaseline;
        String tempStr;
        float iconY;
        float textCenterX;
        float tempTop;

        long time;
        Bitmap icon;
        for (int i = 0; i < hours.size(); i++) {

            // top resets for each column because every column starts at the same height.
            top = getPaddingTop() + topPadding;

            hour = hours.get(i);
            time = hour.getEpochTime();
            date.setTime(time);
            tempStr = timeFormat.format(date);
            if (i == 0) {
                tempStr = nowLabel;
            }
            paint.setTextSize(timeTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // Text is center-aligned at textCenterX, the middle of a column maxTextWidth wide.
            textBaseline = top + Math.abs(paint.ascent());
            textCenterX = left + maxTextWidth / 2;
            canvas.drawText(tempStr, textCenterX, textBaseline, paint);

            // The icon starts below the time line's descent plus timeIconGap.
            iconY = textBaseline + Math.abs(paint.descent()) + timeIconGap;


            // Looks icons up by name. Only non-null results are cached, so a name with no bitmap
            // is looked up again on every draw and falls back to defaultIcon.
            icon = iconCache.get(hour.getIcon());
            if (icon == null) {
                AppSettings.getInstance();
                icon = android.support.v4.app.v.f(AppSettings.getContext(), hour.getIcon());
                if (icon != null) {
                    iconCache.put(hour.getIcon(), icon);
                }
            }
            // Centers the icon horizontally within the column; because maxTextWidth is at least
            // iconSize, the offset is never negative.
            iconRect.set((int) (left + (maxTextWidth - iconSize) / 2), (int) iconY,
                    (int) (left + (maxTextWidth - iconSize) / 2 + iconSize), (int) (iconY + iconSize));
            if (icon == null) {
                icon = defaultIcon;
            }
            sourceRect.set(0, 0, icon.getWidth(), icon.getHeight());
            canvas.drawBitmap(icon, sourceRect, iconRect, paint);


            tempTop = iconSize + iconY + iconTempGap;
            tempStr = String.valueOf(Math.round(android.support.v4.app.v.a(hour.getTemperature())));
            // The Celsius format string is read from resources again for every column.
            String temperatureFormat = getResources().getString(R.string.weather_temperature_celsius_format);
            tempStr = String.format(temperatureFormat, tempStr);

            paint.setTextSize(tempTextSize);
            top = tempTop;
            textBaseline = top + Math.abs(paint.ascent());
            canvas.drawText(tempStr, textCenterX, textBaseline, paint);

            // Moves to the next column's left edge.
            left += (columnWidth + maxTextWidth);
        }
    }


    /**
     * Recycles every cached bitmap and defaultIcon, then drops the cache, and any exception is
     * swallowed. Call this only once the view will not draw again, because onDraw reads iconCache,
     * which this leaves null.
     */
    public final void recycleBitmaps() {
        try {
            for (String key : iconCache.keySet()) {
                Bitmap bitmap = iconCache.get(key);
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            iconCache.clear();
            iconCache = null;
            if (defaultIcon != null && !defaultIcon.isRecycled()) {
                defaultIcon.recycle();
                defaultIcon = null;
            }
            System.gc();
        } catch (Exception e) {
        }
    }
}
