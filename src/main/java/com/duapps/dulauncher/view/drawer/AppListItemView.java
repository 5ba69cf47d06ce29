/*
 * List row holding up to four item TextViews, with an optional text label and a divider drawn on
 * top of the children. The paint and text offset are static and shared by every row, and each
 * constructor call sets the paint's size, anti-aliasing and white color again.
 */
package com.duapps.dulauncher.view.drawer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duapps.dulauncher.R;

import unnamed.FlingHelper;

public class AppListItemView extends LinearLayout {
    private static final Paint textPaint=new Paint();
    /**
     * -1 means not yet computed. It is set once to 5 dp on the first draw that has text, then
     * reused by every row.
     */
    private static float textOffset=-1;

    private String text=null;
    private Drawable divider=null;
    TextView[] itemViews=new TextView[4];

    public AppListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(FlingHelper.dpToPx(context, 12));
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
    }

    public static AppListItemView create(Context context) {
        return (AppListItemView) LayoutInflater.from(context).inflate(R.layout.dx_app_list_item, null);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        divider=getResources().getDrawable(R.drawable.dx_list_drawer_item_line);
        // The divider spans the full screen width at its own intrinsic height.
        divider.setBounds(0, 0, FlingHelper.getScreenWidth(getContext()),divider.getIntrinsicHeight());
        itemViews[0]=(TextView)findViewById(R.id.item1);
        itemViews[1]=(TextView)findViewById(R.id.item2);
        itemViews[2]=(TextView)findViewById(R.id.item3);
        itemViews[3]=(TextView)findViewById(R.id.item4);
    }

    public void setHighlighted(boolean highlight) {
    }

    public void setText(String t) {
        text=t;
    }

    public TextView getItemView(int which) {
        // Indices 0 to 3 map to the four inflated items, and any other index returns null.
        return which>=0 && which<=3? itemViews[which]:null;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (text!=null) {
            if(textOffset==-1){
                textOffset=FlingHelper.dpToPx(mContext,5);
            }
            float width=textPaint.measureText(text);
            canvas.save();
            // The baseline y is the text's measured width plus the offset, and the divider sits
            // one more offset below it. Example: a 40 px label with a 5 px offset is drawn at x 5
            // and baseline y 45, with the divider at y 50.
            canvas.drawText(text, textOffset, (int)width+textOffset, textPaint);
            canvas.restore();
            canvas.save();
            canvas.translate(0, width+2*textOffset);
            divider.draw(canvas);
            canvas.restore();
        }
    }
}
