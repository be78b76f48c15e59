/*
 * Draws an animated main menu and maps taps on it to menu choices. onSizeChanged renders every
 * image once at a size that is a fraction of the view. onDraw places the images at matching
 * fractions, and TouchEvent tests taps against the same fractional boxes, so drawing and hit
 * testing share one scheme based on WIDTH and HEIGHT. initMenu must run before the first draw: it
 * creates the drifting clouds and starts a handler loop that invalidates the view about every 16
 * ms, which moves the clouds and bobs the bird.
 */
package com.ixsalia.skyrocketdemo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.libsvg.SvgDrawable;

public class MainView extends View {
	
	/**
	 * Last size from onSizeChanged; onDraw, the clouds and TouchEvent use these to turn fractions
	 * into pixels and back.
	 */
	int WIDTH, HEIGHT;
	Nuvole nuvole;
	
	private Bitmap logo, start, options, exit, nuvola, scores;
	SvgDrawable bird1_1, bird1_2;
	private Sprite bird;
	
	/**
	 * Time the sprite was created; onDraw measures the bird's bob phase from it.
	 */
	private long startTimer;
	
	private final Paint mPaint = new Paint();
	
	boolean READY = false;
	
	public MainView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
    
    public MainView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		WIDTH = w;
		HEIGHT = h;
		
		Resources resources=getContext().getResources();
		
		// Each image is rendered once at its on-screen size, so onDraw draws it without scaling;
		// the cloud is 0.33 of the width, which reset relies on to start clouds fully off the left
		// edge.
		nuvola = loadImage(resources.getDrawable(R.drawable.cloud), 	(int) Math.floor(0.33 * w),	(int) Math.floor(0.1 * h));
		logo = loadImage(resources.getDrawable(R.drawable.logo), 		(int) Math.floor(0.6 * w),	(int) Math.floor(0.6 * h));		
		start = loadImage(resources.getDrawable(R.drawable.start),		(int) Math.floor(0.2 * w),	(int) Math.floor(0.1 * h));
		options = loadImage(resources.getDrawable(R.drawable.options),	(int) Math.floor(0.2 * w),	(int) Math.floor(0.1 * h));
		exit = loadImage(resources.getDrawable(R.drawable.exit),		(int) Math.floor(0.2 * w),	(int) Math.floor(0.1 * h));
		scores = loadImage(resources.getDrawable(R.drawable.scores),	(int) Math.floor(0.2 * w),	(int) Math.floor(0.1 * h));
		
		bird1_1 = SvgDrawable.getDrawable(resources, R.raw.bird1_1);
		bird1_2 = SvgDrawable.getDrawable(resources, R.raw.bird1_2);
		
		// Frames 0 and 1 come from the two SVG poses, rendered at the same 0.1325 by 0.167
		// fraction of the view as the sprite itself.
		bird = new Sprite(2, (int) Math.floor(0.1325 * w), (int) Math.floor(0.167 * h), 10);
		bird.setFrame(0, loadImage(bird1_1, (int) Math.floor(0.1325 * w), (int) Math.floor(0.167 * h)));
		bird.setFrame(1, loadImage(bird1_2, (int) Math.floor(0.1325 * w), (int) Math.floor(0.167 * h)));
		bird.setNumberOfAnimations(1);
		bird.setAnimationData(0, 0, 2);
		bird.setAnimation(0);
		bird.setAnimState(Sprite.STATE_PLAY);
		startTimer = SystemClock.elapsedRealtime();
		
		// Only x stays fixed; onDraw recomputes y on every frame, so this y is only the starting
		// value.
		bird.x = Math.floor(0.70125 * w);
		bird.y = Math.floor(0.22 * h);
	}
	
	/**
	 * Stretches the drawable over the whole new w by h ARGB bitmap; createBitmap throws if w or h
	 * is 0, as happens when a fraction of a very small view floors to zero.
	 */
	public Bitmap loadImage(Drawable img, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		img.setBounds(0, 0, w, h);
		img.draw(canvas);
		
		return bitmap;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		nuvole.draw(canvas);
		
		canvas.drawBitmap(logo, (int) Math.floor(0.2 * WIDTH), (int) Math.floor(0.2 * HEIGHT), mPaint);
		
		canvas.drawBitmap(start, (int) Math.floor(0.1 * WIDTH), (int) Math.floor(0.85 * HEIGHT), mPaint);
		canvas.drawBitmap(options, (int) Math.floor(0.4 * WIDTH), (int) Math.floor(0.85 * HEIGHT), mPaint);
		canvas.drawBitmap(exit, (int) Math.floor(0.7 * WIDTH), (int) Math.floor(0.85 * HEIGHT), mPaint);
		
		canvas.drawBitmap(scores, (int) Math.floor(0.7825 * WIDTH), 0, mPaint);
		
		// toRadians(ms) * 0.09 advances 0.09 degrees per ms, so the cosine repeats every 4000 ms
		// and its absolute value every 2000 ms; y swings between 0.22H and about 0.303H, e.g. at
		// 1000 ms cos 90° = 0 puts the bird at its highest point, 0.22H.
		bird.y = Math.floor(0.22 * HEIGHT) + Math.abs(0.0833 * HEIGHT * Math.cos(Math.toRadians(SystemClock.elapsedRealtime() - startTimer) * 0.09));
		bird.draw(canvas);
	}
	
	
	/**
	 * Three clouds whose positions are fractions of the view and whose speeds are fractions of the
	 * width per frame; each draw moves them right and recycles any that passed x > 1.
	 */
	private class Nuvole {
		
		private double[] x = new double[3];
		private double[] y = new double[3];
		private double[] speed = new double[3];
		
		public Nuvole() {
			for (int i = 0; i < 3; i++) {
				x[i] = Math.random() * 0.3;
				
				boolean check = false;
				
				// Redraws y until it is at most 0.9 and at least 0.1 from every earlier cloud;
				// once check is true the inner loop keeps it true, so one close cloud is enough to
				// retry.
				do {
					y[i] = Math.random();
					if (y[i] > 0.9) check = true;
					else check = false;
					
					for (int j = 0; j < i; j++) {
						if (check || Math.abs(y[i] - y[j]) < 0.1) check = true;
						else check = false;
					}
				} while (check);
				
				// 0.001 to 0.005 of the width per frame; at about 60 frames a second a cloud
				// crosses the width in roughly 3 to 17 seconds.
				speed[i] = 0.001 + Math.random() * 0.004;
			}
		}
		
		public void reset(int n) {
			// Starts 0.33 to 0.66 widths left of the edge; with a cloud 0.33 wide it enters fully
			// hidden, and its new y is checked against both other clouds.
			x[n] = -0.33 - Math.random() * 0.33;
			
			boolean check = false;
			
			do {
				y[n] = Math.random();
				if (y[n] > 0.9) check = true;
				else check = false;
				
				for (int j = 0; j < 3; j++) {
					if (j != n) {
						if (check || Math.abs(y[n] - y[j]) < 0.1) check = true;
						else check = false;
					}
				}
			} while (check);
			
			speed[n] = 0.001 + Math.random() * 0.004;
		}
		
		public void draw(Canvas canvas) {
			for (int i = 0; i < 3; i++) {
				// Recycling before drawing means a cloud past the right edge is already drawn at
				// its new spot in this frame.
				if (x[i] > 1) reset(i);
				
				canvas.drawBitmap(nuvola, (int) Math.floor(WIDTH * x[i]), (int) Math.floor(HEIGHT * y[i]), mPaint);
				
				x[i] += speed[i];
			}
		}
	}
	
	/**
	 * Must run before the first onDraw, which draws nuvole; message 1 only starts the loop, since
	 * handleMessage invalidates for message 0 alone.
	 */
	public void initMenu() {
		nuvole = new Nuvole();
		
		READY = true;
		mRedrawHandler.sendEmptyMessage(1);
	}
	
	/**
	 * On ACTION_DOWN returns 1 start, 2 options, 3 exit or 4 scores, else 0. Raw screen
	 * coordinates divided by the view size match the drawn positions while the view's top-left is
	 * the screen's; e.g. a tap at 0.5W, 0.9H returns 2.
	 */
	public int TouchEvent(MotionEvent event) {
		
		float x = event.getRawX() / WIDTH;
		float y = event.getRawY() / HEIGHT;
		
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			//PLAY BUTTON
			if (x >= 0.1 && x < 0.3) {
				if (y >= 0.85 && y < 0.95) return 1;
			}
			//OPTIONS BUTTON
			if (x >= 0.4 && x < 0.6) {
				if (y >= 0.85 && y < 0.95) return 2;
			}
			//EXIT BUTTON
			if (x >= 0.7 && x < 0.9) {
				if (y >= 0.85 && y < 0.95) return 3;
			}
			//SCORES BUTTON
			if (x >= 0.7825 && x < 0.9825) {
				if (y >= 0 && y < 0.1) return 4;
			}
		}
		
		return 0;
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Ends the redraw loop that initMenu started, so the detached view is no longer kept alive.
		mRedrawHandler.removeCallbacksAndMessages(null);
	}
	
	/**
	 * Every message reposts message 0 after 16 ms (1000/60 in integer math), so the loop keeps
	 * running until onDetachedFromWindow empties the queue.
	 */
	private class RefreshHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
        	
        	mRedrawHandler.sleep(1000/60);
        	if(msg.what == 0) {
        		invalidate();
        	}
        }

        public void sleep(long delayMillis) {
        	// Dropping any pending message 0 first keeps at most one scheduled, so an extra
        	// message 1 cannot double the frame rate.
        	this.removeMessages(0);
            sendEmptyMessageDelayed(0, delayMillis);
        }
    }
	private RefreshHandler mRedrawHandler = new RefreshHandler();
}
