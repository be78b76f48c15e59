/*
 * Draws the high-score table: ten rows, each with a red rank number, a dot and the stored score,
 * plus a back button in the bottom-left corner. onSizeChanged builds every bitmap scaled to
 * fractions of the view size and loads the scores. onDraw and TouchEvent then rely on those
 * bitmaps and on the saved width and height, so they assume a size change has already happened.
 */
package com.ixsalia.skyrocketdemo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScoresView extends View {
	/**
	 * Field initializers run after the View constructor, so getContext already returns the context
	 * here.
	 */
	ScoresManager sm = new ScoresManager(getContext());
	Bitmap[] numbers, redNumbers;
	Bitmap back, dot;
	int WIDTH, HEIGHT;
	
	public ScoresView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ScoresView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Renders the drawable into a new ARGB bitmap of exactly w by h pixels, stretching it to those
	 * bounds.
	 */
	public Bitmap loadImage(Drawable img, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(bitmap);
		img.setBounds(0, 0, w, h);
		img.draw(canvas);
		
		return bitmap;
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		Resources r = this.getContext().getResources();
		numbers = new Bitmap[10];
		
		// All sizes are fractions of the view: the back button is 20% wide and 10% tall, and each
		// digit is 3% by 4%.
		back = loadImage(r.getDrawable(R.drawable.back), (int)Math.floor(0.2*w), (int)Math.floor(0.1*h));
		
		dot = loadImage(r.getDrawable(R.drawable.dot), (int)Math.floor(0.0075*w), (int)Math.floor(0.04*h));
		
		numbers[0] = loadImage(r.getDrawable(R.drawable.s0), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		numbers[1] = loadImage(r.getDrawable(R.drawable.s1), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		numbers[2] = loadImage(r.getDrawable(R.drawable.s2), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		numbers[3] = loadImage(r.getDrawable(R.drawable.s3), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		numbers[4] = loadImage(r.getDrawable(R.drawable.s4), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		numbers[5] = loadImage(r.getDrawable(R.drawable.s5), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		numbers[6] = loadImage(r.getDrawable(R.drawable.s6), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		numbers[7] = loadImage(r.getDrawable(R.drawable.s7), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		numbers[8] = loadImage(r.getDrawable(R.drawable.s8), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		numbers[9] = loadImage(r.getDrawable(R.drawable.s9), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		
		redNumbers = new Bitmap[10];
		
		redNumbers[0] = loadImage(r.getDrawable(R.drawable.r0), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		redNumbers[1] = loadImage(r.getDrawable(R.drawable.r1), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		redNumbers[2] = loadImage(r.getDrawable(R.drawable.r2), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		redNumbers[3] = loadImage(r.getDrawable(R.drawable.r3), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		redNumbers[4] = loadImage(r.getDrawable(R.drawable.r4), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		redNumbers[5] = loadImage(r.getDrawable(R.drawable.r5), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		redNumbers[6] = loadImage(r.getDrawable(R.drawable.r6), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		redNumbers[7] = loadImage(r.getDrawable(R.drawable.r7), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		redNumbers[8] = loadImage(r.getDrawable(R.drawable.r8), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		redNumbers[9] = loadImage(r.getDrawable(R.drawable.r9), (int)Math.floor(0.03*w), (int)Math.floor(0.04*h));
		
		sm.readScores();
		
		WIDTH = w;
		HEIGHT = h;
	}
	
	/**
	 * Each decimal digit picks its bitmap by subtracting the code of '0' (48), so n must be
	 * non-negative. Digits sit 3.5% of the width apart, which leaves a 0.5% gap after each 3%-wide
	 * digit.
	 */
	public void printNumber(Canvas canvas, int x, int y, long n) {
		String s = "" + n;
		int c;
		for (int i=0; i<s.length(); i++) {
			c = s.charAt(i) - 48;
			canvas.drawBitmap(numbers[c], x+(int)Math.floor(i*0.035*WIDTH), y, null);
		}
	}
	
	public void printRedNumber(Canvas canvas, int x, int y, long n) {
		String s = "" + n;
		int c;
		for (int i=0; i<s.length(); i++) {
			c = s.charAt(i) - 48;
			canvas.drawBitmap(redNumbers[c], x+(int)Math.floor(i*0.035*WIDTH), y, null);
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		canvas.drawBitmap(back, 0, (int)Math.floor(0.9*HEIGHT), null);
		for (int i=0; i<10; i++) {
			// Rows start at 15% of the height and step down by 7.3%, so the tenth row sits at
			// 80.7%.
			printRedNumber(canvas, (int)Math.floor(0.03*WIDTH), (int)Math.floor((0.15+i*0.073)*HEIGHT), i+1);
			// The rank 10 has two digits, which end at 3% + 3.5% + 3% = 9.5% of the width, so its
			// dot goes there. A single digit ends at 6%, so the other dots go at 6.5%.
			if (i==9)
				canvas.drawBitmap(dot, (int)Math.floor(0.095*WIDTH), (int)Math.floor((0.15+i*0.073)*HEIGHT), null);
			else
				canvas.drawBitmap(dot, (int)Math.floor(0.065*WIDTH), (int)Math.floor((0.15+i*0.073)*HEIGHT), null);
			printNumber(canvas, (int)Math.floor(0.13*WIDTH), (int)Math.floor((0.15+i*0.073)*HEIGHT), sm.scores[i]);
		}
	}

	public int TouchEvent(MotionEvent event) {
		// Raw screen coordinates are divided by the view size, so the hit test matches the drawn
		// button when the view spans the screen from its top-left corner.
		float x = event.getRawX() / WIDTH;
		float y = event.getRawY() / HEIGHT;
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Only a press inside the bottom-left 20% by 10% returns 1; every other event returns
			// 0.
			if (x >= 0 && x < 0.2)
				if (y >= 0.9 && y < 1) {
					// Back
					return 1;
				}
		}
		
		return 0;
	}
}
