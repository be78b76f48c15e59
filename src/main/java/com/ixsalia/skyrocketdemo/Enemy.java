/*
 * An Enemy is a Sprite that drifts sideways; each draw moves x by the time since its last move
 * times speed*36, divided by the pgSpeed its caller sets, and pause/resume carry that timer over a
 * pause.
 */
package com.ixsalia.skyrocketdemo;

import android.graphics.Canvas;
import android.os.SystemClock;

public class Enemy extends Sprite{
	public double speed;
	public int pgSpeed;
	public int type;
	public long speedStartTimer, speedPauseTimer;
	public boolean used;
	
	public Enemy(int n, int width, int height, int FPS) {
		super(n, width, height, FPS);
	}
	
	/**
	 * Shares the template's frame bitmaps by reference and always starts on animation 0, playing.
	 */
	public Enemy(Sprite s)
	{
		super(s.nFrame, s.w, s.h, s.fps);
		int i;
		for (i = 0; i < s.nFrame; i++)
		{
			frame[i] = s.frame[i];
		}
		setNumberOfAnimations(s.nAnimation);
		for ( i = 0; i < s.nAnimation; i++)
		{
			setAnimationData(i, s.animation[i].startFrame, s.animation[i].numFrame);
		}
		setAnimation(0);
		setAnimState(STATE_PLAY);
		speedStartTimer = SystemClock.elapsedRealtime();
		used = false;
	}

	@Override
	public void draw(Canvas canvas)
	{
		if(pgSpeed > 0 && state == STATE_PLAY)
		{
			// Example: 16 ms, speed 0.3, pgSpeed 24 gives 16*0.3*36/24 = 7.2 leftward; pgSpeed 48
			// halves it.
			x -= ((SystemClock.elapsedRealtime()-speedStartTimer)*speed*36)/pgSpeed;
			speedStartTimer = SystemClock.elapsedRealtime();
		}
		super.draw(canvas);
	}
	
	public void pause()
	{
		setAnimState(STATE_PAUSE);
		speedPauseTimer = SystemClock.elapsedRealtime() - speedStartTimer;
	}
	
	public void resume()
	{
		setAnimState(STATE_PLAY);
		speedStartTimer = SystemClock.elapsedRealtime() - speedPauseTimer;
	}
}
