/*
 * Animates ten falling flower sprites that share three bitmaps. Before the first draw, callers
 * must run loadBitmaps, setView and initFlowers, because onDraw reads the bitmaps and positions
 * that those methods fill in. initFlowers also needs a positive horizontal range from setView.
 * Each onDraw moves every flower down 3 px, may nudge it sideways, and draws it. onDraw itself
 * requests no further frame.
 */
package com.baidu.launcher.i18n.luckyscratch;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.duapps.dulauncher.R;

import java.util.Random;

public class FlowerView extends View {
	private static final Random random = new Random();  
	
	private Bitmap[] flowerBitmaps = new Bitmap[3];
	private final Paint paint = new Paint();
	private Coordinate[] flowers = new Coordinate[10];
	
	/**
	 * resetYLimit is the y at which flowers restart, horizontalRange bounds the starting x, and
	 * initialYRange keeps the starting y in 0..24.
	 */
	private int resetYLimit = 0;
	private int horizontalRange = 0;
	private int initialYRange = 25;
	
	
	public FlowerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowerView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public final void loadBitmaps() {
		Resources resources = getContext().getResources();
		flowerBitmaps[0] = ((BitmapDrawable)resources.getDrawable(R.drawable.mf_huawu_gold)).getBitmap();
		flowerBitmaps[1] = ((BitmapDrawable)resources.getDrawable(R.drawable.mf_huawu_purple)).getBitmap();
		flowerBitmaps[2] = ((BitmapDrawable)resources.getDrawable(R.drawable.mf_huawu_red)).getBitmap();
	}
	
	/**
	 * The first argument sets the reset limit and the second the x spread, e.g. setView(800, 400)
	 * resets at y 790 and starts x in 0..394.
	 */
	public void setView(int wide, int height) {
		resetYLimit = wide - 10;
		horizontalRange = height - 5;
	}
	
	public final void initFlowers() {
		// Random.nextInt throws on a bound that is not positive, so setView must give a height
		// above 5 before this runs.
		flowers[0] = new Coordinate(this, random.nextInt(horizontalRange), random.nextInt(initialYRange));  
		flowers[1] = new Coordinate(this, random.nextInt(horizontalRange), random.nextInt(initialYRange)); 
		flowers[2] = new Coordinate(this, random.nextInt(horizontalRange), random.nextInt(initialYRange)); 
		flowers[3] = new Coordinate(this, random.nextInt(horizontalRange), random.nextInt(initialYRange)); 
		flowers[4] = new Coordinate(this, random.nextInt(horizontalRange), random.nextInt(initialYRange)); 
		flowers[5] = new Coordinate(this, random.nextInt(horizontalRange), random.nextInt(initialYRange)); 
		flowers[6] = new Coordinate(this, random.nextInt(horizontalRange), random.nextInt(initialYRange)); 
		flowers[7] = new Coordinate(this, random.nextInt(horizontalRange), random.nextInt(initialYRange)); 
		flowers[8] = new Coordinate(this, random.nextInt(horizontalRange), random.nextInt(initialYRange)); 
		flowers[9] = new Coordinate(this, random.nextInt(horizontalRange), random.nextInt(initialYRange)); 
	}
	
	@Override 
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int trivialStep = 3;
		int[] xAxisStep = new int[]{2, 1, 0};
		for(int index = 0; index < 10; index ++) {  
			// When one flower reaches the limit it gets a fresh y, and initFlowers then replaces
			// all ten Coordinate objects with new random positions.
			if (flowers[index].y >= resetYLimit) {
				flowers[index].y = random.nextInt(initialYRange);  
				initFlowers();
			}  
			flowers[index].y = flowers[index].y + trivialStep;  
			// About half the time a flower drifts right by 0, 1 or 2 px; no step moves it left.
			if(random.nextBoolean()){  
				int ind = random.nextInt(xAxisStep.length);  
				flowers[index].x = flowers[index].x + (xAxisStep[ind]);  
			}
			// Flowers take the three bitmaps in turn by index % 3.
			canvas.drawBitmap(flowerBitmaps[index%3], flowers[index].x,  
					flowers[index].y, paint); 
		}
	}

}
