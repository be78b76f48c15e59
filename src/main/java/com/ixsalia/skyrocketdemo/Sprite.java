/*
 * Plays frame animations from a bitmap array and tests sprites for collision. Frames are stored
 * with setFrame and grouped into animations, which are ranges of consecutive frames set through
 * setNumberOfAnimations and then setAnimationData. The current frame is derived from elapsed real
 * time and the fps, and draw records it so that a paused sprite keeps showing it. w and h follow
 * the size of the frame last chosen, which checkCollision relies on.
 */
package com.ixsalia.skyrocketdemo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;

public class Sprite {
	protected Bitmap[] frame;
	protected Animation[] animation;
	public class Animation {
		public int startFrame;
		public int numFrame;
	
		public Animation(int s, int n) {
			startFrame = s;
			numFrame = n;
		}
	}
	
	protected int nAnimation;
	protected int nFrame;
	protected int fps;
	protected int state;
	public static int STATE_STOP = 0;
	public static int STATE_PLAY = 1;
	public static int STATE_PAUSE = 2;
	
	public int w, h;
	public double x = 0, y = 0;
	public double life;
	
	protected int curAnimation;
	
	private long startTimer;
	private long pauseTimer;
	
	private Paint mPaint = new Paint();
	
	private int prevFrame;
	
	public Sprite(int n, int width, int height, int FPS) {
		frame = new Bitmap[n];
		
		w = width;
		h = height;
		
		nFrame = n;
		fps = FPS;
		
		state = STATE_STOP;
	}
	
	public int setFrame(int i, Bitmap b) {
		if (i >= frame.length)
			return -1;
		else
			frame[i] = b;
		
		return 1;
	}
	
	/**
	 * Playing from a stop restarts the clock, playing after a pause shifts it back by the elapsed
	 * time at the pause, and pausing a stopped sprite leaves it stopped.
	 */
	public void setAnimState(int s) {
		if (s == STATE_PLAY) {
			if (state == STATE_STOP)
				startTimer = SystemClock.elapsedRealtime();
			else if (state == STATE_PAUSE)
				startTimer = SystemClock.elapsedRealtime() - pauseTimer;
		}
		else if (s == STATE_PAUSE){
			if (state == STATE_STOP)
				s = STATE_STOP;
			else if (state == STATE_PLAY)
				pauseTimer = SystemClock.elapsedRealtime() - startTimer;
		}
		
		state = s;
	}
	
	public void setNumberOfAnimations(int n) {
		nAnimation = n;
		animation = new Animation[n];
	}
	
	public void setAnimationData(int index, int s, int n) {
		animation[index] = new Animation(s, n);
	}
	
	public void setAnimation(int index) {
		// curAnimation starts at 0, so selecting animation 0 first leaves the timer and prevFrame
		// untouched.
		if (curAnimation != index) {
			curAnimation = index;
			startTimer = SystemClock.elapsedRealtime();
			prevFrame = animation[curAnimation].startFrame;
			w = frame[animation[curAnimation].startFrame].getWidth();
			h = frame[animation[curAnimation].startFrame].getHeight();
		}
	}
	
	public int getCurFrame() {
		int curFrame = animation[curAnimation].startFrame;
		
		if (state == STATE_PLAY) {
			// For example, fps 10, startFrame 4, numFrame 3 and 750 ms elapsed give 7 frames; 7
			// mod 3 = 1, so frame 5 is shown.
			curFrame = ((int)((SystemClock.elapsedRealtime() - startTimer)*fps/1000) % animation[curAnimation].numFrame) + animation[curAnimation].startFrame;
		
			if (curFrame >= animation[curAnimation].numFrame + animation[curAnimation].startFrame) curFrame = 0;
		}
		else if (state == STATE_PAUSE)
			curFrame = prevFrame;
		
		w = frame[curFrame].getWidth();
		h = frame[curFrame].getHeight();
		
		return curFrame;
	}
	
	public void draw(Canvas canvas) {
		int curFrame = getCurFrame();
		canvas.drawBitmap(frame[curFrame], (int)Math.floor(x), (int)Math.floor(y), mPaint);
		
		prevFrame = curFrame;
	}
	
	/**
	 * Stores the centre and half sizes, halved with integer division. Two boxes collide when their
	 * centres are within the summed half sizes on both axes, so touching edges count: width 10 at
	 * x 0 and width 10 at x 10 give centres 5 and 15, which are 10 apart, equal to 5 + 5.
	 */
	public class BoundingBox {
		private int x, y;
		private int h_w, h_h;
		
		public BoundingBox(int X, int Y, int W, int H) {
			h_w = W / 2; h_h = H / 2;
			x = h_w+X; y = h_h+Y;
		}
		
		public boolean checkCollision(BoundingBox b) {
			return x >= b.x - (h_w + b.h_w) 
					&& x <= b.x + (h_w + b.h_w) 
					&& y >= b.y - (h_h + b.h_h) 
					&& y <= b.y + (h_h + b.h_h);
		}
	}
	
	public boolean checkCollision(Sprite s) {
		int   x1 = (int)Math.floor(x), x2 = (int)Math.floor(s.x);
		int   y1 = (int)Math.floor(y), y2 = (int)Math.floor(s.y);
		
		// getCurFrame runs before the boxes are built because it updates w and h to the sizes of
		// the current frames.
		int f1 = getCurFrame();
		int f2 = s.getCurFrame();
		
		BoundingBox a, b;
		
		a = new BoundingBox(x1, y1, w, h);
		b = new BoundingBox(x2, y2, s.w, s.h);
		
		if (a.checkCollision(b)) {
			int mx = Math.max(w+x1, s.w+x2);
			int my = Math.max(h+y1, s.h+y2);
		
			// pixel-level test: both frames must have a non-transparent pixel at the same point
			for (int fx = Math.min(x1, x2); fx < mx; fx++) {
				for (int fy = Math.min(y1, y2); fy < my; fy++) {
					if (fx >= x1 && fx < w+x1 && fx >= x2 && fx < s.w+x2)
						if (fy >= y1 && fy < h+y1 && fy >= y2 && fy < s.h+y2) {
							if (((frame[f1].getPixel(fx - x1, fy - y1) & 0xFF000000) != 0) 
									&& ((s.frame[f2].getPixel(fx - x2, fy - y2) & 0xFF000000) != 0)) {
								return true;
							}
						}
				}
			}
		}
		
		return false;
	}
}
