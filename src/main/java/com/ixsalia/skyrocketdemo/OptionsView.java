/*
 * Draws a controller picker and a sensitivity slider, and turns touches into selection changes and
 * slider values. The three controller icons sit at 0.1, 0.4 and 0.7 of the width, a selector frame
 * surrounds the chosen one, and a bar from 0.1 to 0.9 of the width shows that controller's
 * sensitivity in 0..1. init must be called before the first draw, since onDraw reads
 * sensitivities. TouchEvent updates sel and sensitivities, redraws, and saves the value through
 * the owning Options when the finger lifts.
 */
package com.ixsalia.skyrocketdemo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class OptionsView extends View {

	Bitmap[] controls;
	Bitmap selector;
	Bitmap back;
	private Options opt;

	private int sel = 0;
	private double[] sensitivities;
	private Paint mPaint = new Paint();
	
	/**
	 * True from an ACTION_DOWN on the bar until ACTION_UP; only then do moves change the value, so
	 * a drag that starts elsewhere never does.
	 */
	boolean changing = false;

	int WIDTH, HEIGHT;

	public OptionsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptionsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public Bitmap loadImage(Drawable img, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		img.setBounds(0, 0, w, h);
		img.draw(canvas);
		
		return bitmap;
	}
	
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		controls = new Bitmap[3];
		Resources resources=getContext().getResources();
		controls[0] = loadImage(resources.getDrawable(R.drawable.touch), 	(int) Math.floor(0.2 * w), (int) Math.floor(0.1 * h));
		controls[1] = loadImage(resources.getDrawable(R.drawable.analog), 	(int) Math.floor(0.2 * w), (int) Math.floor(0.1 * h));
		controls[2] = loadImage(resources.getDrawable(R.drawable.motion), 	(int) Math.floor(0.2 * w), (int) Math.floor(0.1 * h));
		selector = loadImage(resources.getDrawable(R.drawable.control_selector), (int) Math.floor(0.22 * w), (int) Math.floor(0.12 * h));
		back = loadImage(resources.getDrawable(R.drawable.back), (int) Math.floor(0.2 * w), (int) Math.floor(0.1 * h));
		
		WIDTH = w;
		HEIGHT = h;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		canvas.drawBitmap(back, 0, (int) Math.floor(0.9 * HEIGHT), null);
		
		canvas.drawBitmap(controls[0], (int) Math.floor(0.1 * WIDTH), (int) Math.floor(0.1 * HEIGHT), null);
		canvas.drawBitmap(controls[1], (int) Math.floor(0.4 * WIDTH), (int) Math.floor(0.1 * HEIGHT), null);
		canvas.drawBitmap(controls[2], (int) Math.floor(0.7 * WIDTH), (int) Math.floor(0.1 * HEIGHT), null);
		
		// The selector is 0.02 wider and taller than an icon and starts 0.01 before it, which
		// centres it; sel = 1 puts it at 0.39 of the width.
		canvas.drawBitmap(selector, (int) Math.floor((0.09 + 0.3 * sel) * WIDTH), (int) Math.floor(0.09 * HEIGHT), null);
		
		mPaint.setARGB(255, 000, 000, 000);
		mPaint.setTextSize((int) Math.floor(0.05 * WIDTH));
		canvas.drawText("Sensitivity:", (int) Math.floor(0.1 * WIDTH), (int) Math.floor(0.35 * HEIGHT), mPaint);
		
		mPaint.setARGB(255, 255, 66, 0);
		// Lighter fill runs from the bar start to the value and the darker part from there to the
		// bar end; a value of 0.5 splits the bar at 0.5 of the width.
		canvas.drawRect((int) Math.floor(0.1 * WIDTH), (int) Math.floor(0.4 * HEIGHT), (int) Math.floor((0.1 + 0.8 * sensitivities[sel]) * WIDTH), (int) Math.floor(0.45 * HEIGHT), mPaint);
		mPaint.setARGB(255, 192, 49, 0);
		canvas.drawRect((int) Math.floor((0.1 + 0.8 * sensitivities[sel]) * WIDTH), (int) Math.floor(0.4 * HEIGHT), (int) Math.floor(0.9 * WIDTH), (int) Math.floor(0.45 * HEIGHT), mPaint);
	}
	
	public int TouchEvent(MotionEvent event) {
		// Raw screen coordinates over the view size, the same scheme the menu view uses for its
		// hit boxes.
		double x = event.getRawX() / WIDTH;
		double y = event.getRawY() / HEIGHT;
		
		int action = event.getAction();
		
		if (action == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < 3; i++) {
				if (x >= 0.1 + 0.3 * i && x < 0.3 + 0.3 * i) {
					if (y >= 0.1 && y < 0.2) sel = i;
				}
			}
			if (x >= 0 && x < 0.2) {
				// Returns before any slider handling, so a back tap leaves the values untouched; 3
				// lies outside 0–2, so the caller can tell it from a selection.
				if (y >= 0.9 && y < 1) return 3;
			}
		}
		
		if (action == MotionEvent.ACTION_DOWN && x >= 0.1 && x < 0.9) {
			if (y >= 0.4 && y < 0.45) {
				// Maps bar positions 0.1..0.9 linearly to 0..1, e.g. x = 0.7 gives (0.7 - 0.1) /
				// 0.8 = 0.75.
				sensitivities[sel] = (x - 0.1) / 0.8;
				changing = true;
			}
		}
		
		if (action == MotionEvent.ACTION_MOVE && changing) {
			sensitivities[sel] = (x - 0.1) / 0.8;
		}
		
		// A drag can leave the bar, so the value is clamped; x = 0.95 gives 1.0625, stored as 1.
		if (sensitivities[sel] < 0) sensitivities[sel] = 0;
		if (sensitivities[sel] > 1) sensitivities[sel] = 1;
		
		// Every lift saves the selected controller's value, whether or not a drag changed it.
		if (action == MotionEvent.ACTION_UP) {
			opt.setSensitivity(sel, sensitivities[sel]);
			changing = false;
		}
		
		invalidate();
		return sel;
	}
	
	/**
	 * Copies sens, so slider edits stay local until setSensitivity saves them; c must be 0–2,
	 * because onDraw indexes sensitivities with it.
	 */
	public void init(int c, double[] sens, Options op) {
		sel = c;
		sensitivities = sens.clone();
		invalidate();
		opt = op;
	}

}
