/*
 * Falling or rising pickup sprite whose y moves by elapsed milliseconds times a speed, while the
 * speed grows by a fixed acceleration on each draw during play. pause and resume carry the unmoved
 * time across the pause, so no distance is gained while paused.
 */
package com.ixsalia.skyrocketdemo;

import android.graphics.Canvas;
import android.os.SystemClock;

public class Bonus extends Sprite {
    public double speed, acceleration;
    public int type;
	public long speedStartTimer, speedPauseTimer;

	public Bonus(int n,int width, int height, int FPS) {
		super(n,width, height, FPS);
	}
	
	/**
	 * Copies the template's frames and animation table, then starts playing and starts the
	 * movement clock.
	 */
	public Bonus(Sprite s){
		super(s.nFrame,s.w,s.h,s.fps);
		int i;
		for (i=0;i<s.nFrame;i++)
			frame[i] = s.frame[i];
		setNumberOfAnimations(s.nAnimation);
		for (i=0;i<s.nAnimation;i++)
			setAnimationData(i, s.animation[i].startFrame, s.animation[i].numFrame);
		setAnimation(0);
		setAnimState(STATE_PLAY);
		speedStartTimer = SystemClock.elapsedRealtime();
	}
	
	public void draw(Canvas canvas){
		if (state == STATE_PLAY){
			speed = speed + acceleration;
			y += (SystemClock.elapsedRealtime() - speedStartTimer) * speed;
			speedStartTimer = SystemClock.elapsedRealtime();
		}
		super.draw(canvas);
	}
	
	public void pause(){
		setAnimState(STATE_PAUSE);
		speedPauseTimer = SystemClock.elapsedRealtime() - speedStartTimer;
	}
	
	public void resume(){
		setAnimState(STATE_PLAY);
		speedStartTimer = SystemClock.elapsedRealtime() - speedPauseTimer;
	}
}
