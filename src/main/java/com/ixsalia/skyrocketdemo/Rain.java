/*
 * Animates slanted rain streaks in normalized screen coordinates. A background worker thread
 * spawns a row of streaks every 100 ms and pauses or resumes them, while draw computes each
 * streak's position from elapsed time, scales it by the size given to the constructor and retires
 * streaks that have left the screen. Both sides touch the line list under the Rain instance lock.
 * startRaining must be called before anything spawns or draws, and destroy ends the worker.
 */
package com.ixsalia.skyrocketdemo;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;

public class Rain {
	private ArrayList<Line> lines;
	private Thread worker;
	private boolean raining;
	private Paint mPaint;
	private int state;
	private int WIDTH, HEIGHT;
	private double globalSine, globalCosine;
	
	public Rain(int w, int h) {
		raining = false;
		
		mPaint = new Paint();
		
		WIDTH = w;
		HEIGHT = h;
		
		lines = new ArrayList<Line>();
		
		// At 300 degrees the cosine is 0.5 and the sine about -0.866, so streaks drift right,
		// while the subtraction in drawLine turns the negative vertical part into downward motion.
		globalSine = Math.sin(Math.toRadians(300));
		globalCosine = Math.cos(Math.toRadians(300));
		
		state = 0;
		
		worker = new Thread(new Runnable() {
			public void run() {
				while (true) {
					if (!raining) {
						try {
							Thread.sleep(100);
						} catch (InterruptedException ex) {
							Log.e("rain", "thread interrupted");
							return;
						}
						continue;
					}
					
					// The list is shared with the drawing thread, so each tick holds the lock.
					synchronized (Rain.this) {
						if (lines != null) {
							if (state == 0) {
								// Spawning from -1 to 2 in steps of 0.02 covers about 150
								// positions, and roughly half get a streak each tick; streaks that
								// start left of the screen drift in through the rightward motion.
								for (double x=-1; x<2; x+=0.02)
									if (Math.random() >= 0.5)
										addLine(x, 0);
							
								for (int i=0; i<lines.size(); i++)
									if (lines.get(i) != null)
										lines.get(i).resume();
							}
							else {
								for (int i=0; i<lines.size(); i++)
									if (lines.get(i) != null)
										lines.get(i).pause();
							}
						}
					}
	
					try {
						Thread.sleep(100);
					} catch (InterruptedException ex) {
						Log.e("rain", "thread interrupted");
						return;
					}
				}
			}
		});
		worker.start();
	}
	
	public synchronized void addLine(double x, double y) {
		lines.add(new Line(x, y, Math.random() * 0.05, Math.random() * 0.001));
	}
	
	public void startRaining() {
		if (!raining) raining = true;
	}
	
	public synchronized void drawLine(Canvas canvas, Line l) {
		if (l != null) {
			if (l.drawable == false)
				lines.remove(l);
			else {
				double startX, endX;
				double startY, endY;
				
				if (state == 0) {
					// Speeds are per millisecond: at the maximum 0.001 the vertical speed is about
					// 0.000866, so a streak crosses the screen height in roughly 1.15 s.
					startX = l.startPosX + l.velocityX * (SystemClock.elapsedRealtime() - l.startTimer);
					endX = startX + l.lengthX;
				
					startY = l.startPosY - l.velocityY * (SystemClock.elapsedRealtime() - l.startTimer);
					endY = startY - l.lengthY;
				}
				else {
					// While paused, the streak stays frozen at the elapsed time recorded by
					// Line.pause.
					startX = l.startPosX + l.velocityX * l.pauseTimer;
					endX = startX + l.lengthX;
					
					startY = l.startPosY - l.velocityY * l.pauseTimer;
					endY = startY - l.lengthY;
				}
				
				// A streak is drawn if either of its endpoints lies inside the unit square.
				if ((startX >= 0 && startX < 1 && startY >= 0 && startY < 1) || (endX >= 0 && endX < 1 && endY >= 0 && endY < 1)) {
					canvas.drawLine(WIDTH*(float)startX, HEIGHT*(float)startY, WIDTH*(float)endX, HEIGHT*(float)endY, mPaint);
					l.drawed = true;
				}
				else {
					// A line is retired after it has been on screen once, or once it is below the
					// bottom, where a line that started outside can no longer enter.
					if (l.drawed == true || startY >= 1)
						l.drawable = false;
				}
			}
		}
	}
	
	public synchronized void draw(Canvas canvas) {
		if (raining) {
			// Walking from the end, a retired line's removal shifts no line still to be drawn.
			for (int i=lines.size()-1; i>=0; i--) {
				drawLine(canvas, lines.get(i));
			}
		}
	}
	
	public synchronized void stopRaining() {
		if (raining) {
			raining = false;
			lines.clear();
		}
	}
	
	public void destroy() {
		// Interrupting wakes the worker from its sleep, and the catch then returns, ending the
		// loop.
		worker.interrupt();
	}
	
	public void pause() {
		if (raining)
			state = 1;
	}
	
	public void resume() {
		if (raining)
			state = 0;
	}
	
	/**
	 * Each streak keeps its own clock, and pause and resume shift startTimer so that time spent
	 * paused is skipped: paused after 500 ms and resumed later, startTimer becomes now minus 500,
	 * so motion continues from 500 ms.
	 */
	public class Line {
		public double startPosX, startPosY;
		public double lengthX, lengthY;
		public double velocityX, velocityY;
		public int a, r, g, b;
		public boolean drawable;
		public boolean drawed;
		
		private long startTimer;
		private long pauseTimer;
		private int state;
		
		public Line(double x, double y, double l, double v) {
			startPosX = x;
			startPosY = y;
		
			lengthX = globalCosine * l;
			lengthY = globalSine * l;
		
			velocityX = globalCosine * v;
			velocityY = globalSine * v;
		
			startTimer = SystemClock.elapsedRealtime();
		
			a = 255;
			r = 255;
			g = 255;
			b = 255;
		
			drawable = true;
			drawed = false;
			
			state = 0; // 0 - resumed
		}
		
		public void pause() {
			if (state != 1) {
				pauseTimer = SystemClock.elapsedRealtime() - startTimer;
				state = 1;
			}
		}
		
		public void resume() {
			if (state != 0) {
				startTimer = SystemClock.elapsedRealtime() - pauseTimer;
				state = 0;
			}
		}
	}
}
