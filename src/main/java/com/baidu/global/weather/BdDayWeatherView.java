/*
 * Draws a five-day forecast as five columns, each stacking a weekday, a date, an icon and high and
 * low temperatures, with two dashed polylines and dot markers below the columns plotting the highs
 * and lows. init reads every size, color, format and paint from resources once per instance, and
 * onMeasure sizes the view from those values. onDraw lays out the columns from the top down and
 * stores the rounded temperatures in maxTemps and minTemps. drawTemperatureCurves reads those
 * arrays in the same pass, starting at the y where the last column ended. setWeathers swaps the
 * list and redraws, and nothing beyond the base view is drawn until the list holds forecastDays
 * entries.
 */
package com.baidu.global.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.baidu.util.ColorUtil;
import com.baidu.util.DipUtils;
import com.duapps.dulauncher.AppSettings;
import com.duapps.dulauncher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BdDayWeatherView extends View {
    private int weekdayColor;
    private int dateColor;
    private int highTempColor;
    private int lowTempColor;
    private int lineColor;
    /**
     * init overwrites each default in this block with a dimension resource, so changing these
     * literals does not change the layout.
     */
    private float lineStrokeWidth = 4f;
    private float weekdayTextSize = 40f;
    private float dateTextSize = 34f;
    private float iconSize = 90f;
    private float tempTextSize = 40f;
    private float horizontalPadding = 50f;
    private float columnWidth = 65f;
    /**
     * Also serves as the pixel height of the curve area, because onDraw passes it to
     * drawTemperatureCurves as curveHeight.
     */
    private float bottomPadding = 256f;

    private float topPadding = 60f;

    private float weekdayDateGap = 25f;
    private float dateIconGap = 30f;
    private float iconTempGap = 26f;
    private float tempGap = 18f;
    private float bottomGap = 60f;
    private float dashLength = 16f;

    private Paint textPaint;
    private Paint linePaint;
    private Rect sourceRect;
    private Rect iconRect;
    private SimpleDateFormat weekdayFormat;
    private SimpleDateFormat dateFormat;
    private Date date;
    private List<WeatherInfo> weathers;
    private String temperatureFormat;
    /**
     * Sets both the number of columns drawn and the minimum list size. The temperature arrays are
     * allocated with a literal 5 in the constructors, so this must not exceed 5.
     */
    private static int forecastDays = 5;

    /**
     * onDraw writes one rounded high and one rounded low per column, and drawTemperatureCurves
     * reads them in the same draw; before the first full draw they hold zeros.
     */
    private float[] maxTemps;
    private float[] minTemps;

    private Bitmap defaultIcon;
    private Bitmap highDotIcon;
    private Bitmap lowDotIcon;

    private Path highPath;
    private Path lowPath;

    /**
     * Recomputed from the current width at the start of every full onDraw.
     */
    private float columnSpacing = 0f;

    public BdDayWeatherView(Context context) {
        super(context);
        this.maxTemps = new float[5];
        this.minTemps = new float[5];
        init();
    }

    public BdDayWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.maxTemps = new float[5];
        this.minTemps = new float[5];
        init();
    }

    public BdDayWeatherView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        this.maxTemps = new float[5];
        this.minTemps = new float[5];
        init();
    }

    /**
     * Resolves every dimension, color and string, then builds the paints. The high and low
     * temperature colors reuse the weekday and date colors. The date pattern uses the default
     * locale, while the weekday name uses the locale from the resource configuration.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("ResourceAsColor")
    private void init() {
        AppSettings.getInstance();
        // Fallback bitmap for any day whose own icon lookup returns null.
        defaultIcon = android.support.v4.app.v.f(AppSettings.getContext(), "icons/weather/day_clear.png");
        highDotIcon = BitmapFactory.decodeResource(getResources(), R.drawable.point_high_temp);
        lowDotIcon = BitmapFactory.decodeResource(getResources(), R.drawable.point_low_temp);

        lineStrokeWidth = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_curve_line_width);
        weekdayTextSize = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_day_of_week_text_size);
        dateTextSize = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_date_text_size);
        iconSize = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_weather_icon_size);
        horizontalPadding = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_view_horizontal_padding_start);
        columnWidth = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_column_width);
        bottomPadding = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_view_bottom_padding);
        dashLength = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_curve_line_dash_length);

        topPadding = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_view_top_padding);
        weekdayDateGap = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_weekday_date_gap);
        dateIconGap = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_date_icon_gap);
        iconTempGap = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_icon_temp_gap);
        tempGap = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_temperature_gap);
        bottomGap = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_bottom_gap);

        tempTextSize = ColorUtil.getDimensionPixelSize(R.dimen.bd_weather_forecast_temperature_text_size);

        weekdayColor = ColorUtil.getColor(R.color.bd_weather_forecast_weekday_color);
        dateColor = ColorUtil.getColor(R.color.bd_weather_forecast_date_color);
        lineColor = ColorUtil.getColor(R.color.bd_weather_forecast_temperature_line_color);
        highTempColor = weekdayColor;
        lowTempColor = dateColor;
        Configuration config = getContext().getResources().getConfiguration();
        Locale locale = config.locale;
        dateFormat = new SimpleDateFormat("MM.dd");
        weekdayFormat = new SimpleDateFormat("EEEE", locale);
        date = new Date();

        sourceRect = new Rect();
        iconRect = new Rect();

        temperatureFormat = ColorUtil.getString(R.string.weather_temperature_celsius_format);

        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(),
                "fonts/Roboto-Regular.ttf");

        highPath = new Path();
        lowPath = new Path();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(typeface);

        // Stroke-only paint shared by both curves and the dot bitmaps; drawTemperatureCurves
        // attaches its dash effect before drawing.
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setStrokeWidth(lineStrokeWidth);
        linePaint.setColor(lineColor);
        linePaint.setStyle(Paint.Style.STROKE);

        String text = "default strokeWidth : " + textPaint.getStrokeWidth();
        
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = measureDimension(widthMeasureSpec, DayMeasureAxis.WIDTH);
        int height = measureDimension(heightMeasureSpec, DayMeasureAxis.HEIGHT);

        setMeasuredDimension(width, height);
    }

    /**
     * EXACTLY returns the given size. Otherwise the width is the screen width, and the height sums
     * every vertical piece of one column plus bottomPadding for the curve area, counting the
     * temperature line height twice; AT_MOST then caps the result. Example: weekday 50, date 42,
     * temperature 50 twice, and the remaining gaps and paddings 600 give 792, which is capped to
     * 700 under AT_MOST 700.
     */
    private int measureDimension(int measureSpec, DayMeasureAxis axis) {
        int result = 0;
        final int specMode = MeasureSpec.getMode(measureSpec);
        final int specSize = MeasureSpec.getSize(measureSpec);
        switch (specMode) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            default:
                if (axis == DayMeasureAxis.WIDTH) {
                    result = DipUtils.getScreenWidth();
                } else if (axis == DayMeasureAxis.HEIGHT) {
                    // Line height is descent minus ascent at each text size, so textPaint is
                    // resized in turn; onDraw sets the size again before each use, so this side
                    // effect does no harm.
                    textPaint.setTextSize(weekdayTextSize);
                    float weekdayHeight = textPaint.descent() - textPaint.ascent();

                    textPaint.setTextSize(dateTextSize);
                    float dateHeight = textPaint.descent() - textPaint.ascent();

                    textPaint.setTextSize(tempTextSize);
                    float tempHeight = textPaint.descent() - textPaint.ascent();

                    result = (int) (weekdayHeight + getPaddingTop() + getPaddingBottom() +
                            topPadding + weekdayDateGap + dateHeight + dateIconGap + iconSize +
                            iconTempGap + tempHeight + tempGap + tempHeight + bottomGap +
                            bottomPadding);
                }
                if (specMode == MeasureSpec.AT_MOST) {
                    result = Math.min(result, specSize);
                }
                break;
        }

        return result;
    }

    /**
     * Draws only the base view when fewer than forecastDays entries exist, and entries after the
     * fifth are ignored. Within a column, top advances by the previous line's descent, the gap,
     * and the next line's absolute ascent, so each baseline sits just below the line above it.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (weathers == null || weathers.isEmpty()) {
            super.onDraw(canvas);
            return;
        }
        if (weathers.size() < forecastDays) {
            super.onDraw(canvas);
            return;
        }
        float curveViewHeight = bottomPadding;
        // Example: width 1080, horizontalPadding 50 and columnWidth 65 give (1080 - 100 - 260) / 5
        // = 144 px.
        columnSpacing = (getWidth() - horizontalPadding * 2f - columnWidth * 4) / forecastDays;

        // every column starts at the same top; the curves start below the last column
        float top = 0f;
        float textBaseline;
        float iconX;
        float iconY;
        float iconWidth;
        float iconHeight;
        
        String text = "strokeWidth : " + textPaint.getStrokeWidth();
        
        float left = getPaddingLeft() + horizontalPadding;
        float columnTop = getPaddingTop() + topPadding;
        float columnCenter = 0;
        float columnLeft = 0;
        for (int i = 0; i < forecastDays; i++) {
            WeatherInfo weather = weathers.get(i);
            iconWidth = iconSize;
            iconHeight = iconSize;

            textPaint.setTextSize(weekdayTextSize);
            textPaint.setColor(weekdayColor);
            // textPaint is center-aligned, so columnLeft is the column's x center: (2i+1)
            // half-spacings from left, plus i column widths. With spacing 144, left 50 and
            // columnWidth 65, column 2 lands at 50 + 360 + 130 = 540.
            columnCenter = (1 + i * 2) * columnSpacing / 2f + left;
            columnLeft = columnCenter + i * columnWidth;
            // Ascent is negative, so its absolute value moves from the top of the line down to its
            // baseline.
            top = columnTop + Math.abs(textPaint.ascent());
            textBaseline = top;
            // One shared Date instance supplies both the weekday text and the date text for this
            // column.
            date.setTime(weather.date);
            text = weekdayFormat.format(date);
            canvas.drawText(text, columnLeft, textBaseline, textPaint);

            top += (textPaint.descent() + weekdayDateGap);
            textPaint.setTextSize(dateTextSize);
            textPaint.setColor(dateColor);
            top += Math.abs(textPaint.ascent());
            textBaseline = top;
            text = dateFormat.format(date);
            canvas.drawText(text, columnLeft, textBaseline, textPaint);

            top += (textPaint.descent() + dateIconGap);
            iconX = columnLeft;
            iconY = top;
            AppSettings.getInstance();
            Bitmap icon = android.support.v4.app.v.f(AppSettings.getContext(), weather.iconName);
            // The null fallback guarantees that drawBitmap and getWidth always receive a bitmap.
            if (icon == null) {
                icon = defaultIcon;
            }
            // Scales the icon into an iconSize square that is centered on the column and starts at
            // the current top.
            iconRect.set((int) (iconX - iconWidth / 2), (int) iconY,
                    (int) (iconX + iconWidth / 2), (int) (iconY + iconHeight));
            sourceRect.set(0, 0, icon.getWidth(), icon.getHeight());
            canvas.drawBitmap(icon, sourceRect, iconRect, textPaint);

            top += (iconHeight + iconTempGap);
            textPaint.setTextSize(tempTextSize);
            textPaint.setColor(highTempColor);
            top += Math.abs(textPaint.ascent());

            textBaseline = top;
            double maxCelsius = android.support.v4.app.v.a(weather.maxTemperature);
            // The value stored for the curve is the same rounded number that is shown as text
            // through temperatureFormat.
            this.maxTemps[i] = Math.round(maxCelsius);
            text = String.valueOf(Math.round(maxCelsius));
            canvas.drawText(String.format(temperatureFormat, text),
                    columnLeft, textBaseline, textPaint);

            top += (textPaint.descent() + tempGap);
            textPaint.setColor(lowTempColor);
            top += Math.abs(textPaint.ascent());

            textBaseline = top;
            double minCelsius = android.support.v4.app.v.a(weather.minTemperature);
            this.minTemps[i] = Math.round(minCelsius);
            text = String.valueOf(Math.round(minCelsius));
            canvas.drawText(String.format(temperatureFormat, text),
                    columnLeft, textBaseline, textPaint);
            // After the last column, top marks where the curve area begins.
            top += (textPaint.descent() + bottomGap);
        }

        drawTemperatureCurves(canvas, top, columnSpacing, curveViewHeight, this.minTemps, this.maxTemps);
    }

    /**
     * Maps both lines onto one shared range, running from the highest high plus one at the top to
     * the lowest low minus one at the bottom, so no point touches an edge. The margin also keeps
     * the divisor positive whenever the highest high is not below the lowest low. Example: highs
     * peaking at 30 and lows bottoming at 18 give a range of 31 to 17, which is 14 degrees over a
     * curveHeight of 256, about 18.3 px per degree; a high of 30 sits 18.3 px below top.
     */
    private void drawTemperatureCurves(Canvas canvas, float top, float columnSpacing,
                                       float curveHeight, float[] lowTemps, float[] highTemps) {
        float maxTemp = highTemps[0];
        for (int i1 = 1; i1 < highTemps.length; i1++) {
            if (highTemps[i1] > maxTemp) {
                maxTemp = highTemps[i1];
            }
        }
        float yMaxValue = maxTemp + 1;

        float minTemp = lowTemps[0];
        for (int i1 = 1; i1 < lowTemps.length; i1++) {
            if (lowTemps[i1] < minTemp) {
                minTemp = lowTemps[i1];
            }
        }
        float yMinValue = minTemp - 1;

        float valueSpacing = yMaxValue - yMinValue;
        int dataLength = highTemps.length;
        float valueScale = curveHeight / valueSpacing;
        float padding = horizontalPadding;
        float x, y;
        float startX;
        // The paths are fields reused on every draw, so they must be cleared before being rebuilt.
        highPath.reset();
        lowPath.reset();
        float[] highDotsPosX = new float[forecastDays];
        float[] highDotsPosY = new float[forecastDays];
        float[] lowDotsPosX = new float[forecastDays];
        float[] lowDotsPosY = new float[forecastDays];
        float highLocalX = getPaddingLeft();
        startX = highLocalX + padding;
        for (int i = 0; i < dataLength; i++) {
            // Uses the same x formula as the column centers in onDraw, so each point lines up
            // under its column.
            x = (i * 2 + 1) * columnSpacing / 2f + startX + i * columnWidth;
            y = (yMaxValue - highTemps[i]) * valueScale + top;
            // Subtracting half the bitmap size centers each dot on its curve point.
            highDotsPosX[i] = x - highDotIcon.getWidth() / 2;
            highDotsPosY[i] = y - highDotIcon.getHeight() / 2;
            if (i == 0) {
                highPath.moveTo(x, y);
            } else {
                highPath.lineTo(x, y);
            }
            y = (yMaxValue - lowTemps[i]) * valueScale + top;
            lowDotsPosX[i] = x - lowDotIcon.getWidth() / 2;
            lowDotsPosY[i] = y - lowDotIcon.getHeight() / 2;
            if (i == 0) {
                lowPath.moveTo(x, y);
            } else {
                lowPath.lineTo(x, y);
            }
        }
        // Dash and gap are both dashLength long, with the pattern offset by dashLength.
        DashPathEffect dashEffect =
                new DashPathEffect(new float[]{dashLength, dashLength}, dashLength);
        linePaint.setPathEffect(dashEffect);
        canvas.drawPath(highPath, linePaint);
        canvas.drawPath(lowPath, linePaint);
        // The dots are drawn after the paths, so they cover the line joints.
        for (int i = 0; i < highDotsPosX.length; i++) {
            canvas.drawBitmap(highDotIcon, highDotsPosX[i], highDotsPosY[i], linePaint);
            canvas.drawBitmap(lowDotIcon, lowDotsPosX[i], lowDotsPosY[i], linePaint);
        }
    }

    /**
     * Only invalidates, because the measured size does not depend on the list.
     */
    public void setWeathers(List<WeatherInfo> weathers) {
        this.weathers = weathers;
        invalidate();
    }
}
