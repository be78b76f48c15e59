/*
 * Manages the on-screen hazards: a fixed pool of Enemy objects, each built from one shared
 * template Sprite per type, which are drawn each frame, tested against the player's sprite and
 * turned into a timed speed bonus. The constructor draws every type's artwork to bitmaps once, at
 * sizes scaled to the screen, so addEnemy can build each new Enemy from those cached bitmaps.
 * checkCollision records the highest-type enemy hit and starts a millisecond timer, and getPgSpeed
 * reads that type and timer to pick its return value. pause and resume freeze and restore both
 * that timer and each live enemy's own timer, and destroy releases the two sound players.
 */
package com.ixsalia.skyrocketdemo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.SystemClock;

import com.libsvg.SvgDrawable;

public class Enemies {
	/**
	 * Type ids index en_sprite and en_type, and their numeric order matters: checkCollision
	 * ignores 0 and lets a higher id win over a lower one.
	 */
	public int TYPE_CLOUD = 0;
	public int TYPE_BADCLOUD = 1;
	public int TYPE_BIRD1 = 2;
	public int TYPE_BIRD2 = 3;
	public int TYPE_BIRD3 = 4;
	public int TYPE_WITCH = 5;
	public int TYPE_FAIRY = 6;
	/**
	 * Reset to 24 once the bonus timer reaches 5000 ms and returned only while bonusType is
	 * TYPE_CLOUD.
	 */
	public int oldSpeed;
	private int WIDTH, HEIGHT;
	/**
	 * Count of slots filled so far, from 0 to max; draw, checkCollision, pause and resume visit
	 * only slots 0..n-1, and it never shrinks because far off-screen slots are reused instead.
	 */
	public int n;
	private int max;
	public Enemy [] enemies;
	private Sprite [] en_sprite;
	private EnemiesType [] en_type;
	/**
	 * Stays -1 until the first accepted collision, then holds the type that getPgSpeed acts on.
	 */
	private int bonusType = -1;
	/**
	 * startBonusTimer is the elapsedRealtime of the last accepted hit, shifted forward by resume;
	 * pauseBonusTimer is the milliseconds between that hit and the last pause.
	 */
	private long startBonusTimer, pauseBonusTimer;
	/**
	 * Range that a newly spawned enemy's speed is drawn from, in units that Enemy.draw multiplies
	 * by elapsed milliseconds.
	 */
	private class EnemiesType
	{
		public double min_speed;
		public double max_speed;
		public EnemiesType(double s1, double s2)
		{
			min_speed = s1;
			max_speed = s2;
		}
	}
	/**
	 * 0 while running, 1 while paused; getPgSpeed uses the live clock in state 0 and the frozen
	 * pauseBonusTimer in state 1.
	 */
	private int state = 0;
	MediaPlayer bird2MP, witchMP;
	
	/**
	 * Stretches the drawable's bounds to fill a new w by h ARGB bitmap and draws it there, so the
	 * result is exactly w by h whatever the source's shape.
	 */
	public Bitmap loadImage(Drawable img, int w, int h)
	{
		Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	 	Canvas canvas = new Canvas(bitmap); 
	 	img.setBounds(0, 0, w, h);
	 	img.draw(canvas);
	 	return bitmap;
	}
	
	/**
	 * buffer_length caps how many enemies are tracked at once; w and h are the screen size that
	 * all sprite sizes and speeds scale with. Example: at 800 by 480 a cloud is floor(264.0) = 264
	 * by floor(48.0) = 48 pixels.
	 */
	public Enemies(int buffer_length, Context c, int w, int h)
	{
		// Load images
		max = buffer_length;
		enemies = new Enemy[max];
		n = 0;
		en_sprite = new Sprite[7];
		Resources r = c.getResources();
		en_sprite[TYPE_CLOUD] = new Sprite(1, (int)Math.floor(w*0.33), (int)Math.floor(h*0.1), 1);
		en_sprite[TYPE_CLOUD].setFrame(0, loadImage(r.getDrawable(R.drawable.cloud), 
				(int)Math.floor(w*0.33), (int)Math.floor(h*0.1)));
		en_sprite[TYPE_CLOUD].setNumberOfAnimations(1);
		en_sprite[TYPE_CLOUD].setAnimationData(0, 0, 1);
		en_sprite[TYPE_CLOUD].setAnimation(0);
		en_sprite[TYPE_BADCLOUD] = new Sprite(1, (int)Math.floor(w*0.33), (int)Math.floor(h*0.1), 1);
		en_sprite[TYPE_BADCLOUD].setFrame(0, loadImage(r.getDrawable(R.drawable.badcloud), 
				(int)Math.floor(w*0.33), (int)Math.floor(h*0.1)));
		en_sprite[TYPE_BADCLOUD].setNumberOfAnimations(1);
		en_sprite[TYPE_BADCLOUD].setAnimationData(0, 0, 1);
		en_sprite[TYPE_BADCLOUD].setAnimation(0);
		// Each SVG is fitted to the screen size before loadImage draws it into its own smaller
		// bitmap.
		bird1_1 = SvgDrawable.getDrawable(r, R.raw.bird1_1);
		bird1_2 = SvgDrawable.getDrawable(r, R.raw.bird1_2);
		bird1_3 = SvgDrawable.getDrawable(r, R.raw.bird1_3);
		bird1_4 = SvgDrawable.getDrawable(r, R.raw.bird1_4);
		bird1_1.adjustToParentSize(w, h);
		bird1_2.adjustToParentSize(w, h);
		bird1_3.adjustToParentSize(w, h);
		bird1_4.adjustToParentSize(w, h);
		// Twelve frames in one looping animation: the first two images alternate four times, then
		// images 3 and 4 alternate twice.
		en_sprite[TYPE_BIRD1] = new Sprite(12, (int)Math.floor(w*0.1325), (int)Math.floor(h*0.167), 10);
		en_sprite[TYPE_BIRD1].setFrame(0, loadImage(bird1_1, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD1].setFrame(1, loadImage(bird1_2, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD1].setFrame(2, loadImage(bird1_1, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD1].setFrame(3, loadImage(bird1_2, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD1].setFrame(4, loadImage(bird1_1, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD1].setFrame(5, loadImage(bird1_2, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD1].setFrame(6, loadImage(bird1_1, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD1].setFrame(7, loadImage(bird1_2, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD1].setFrame(8, loadImage(bird1_3, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD1].setFrame(9, loadImage(bird1_4, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD1].setFrame(10, loadImage(bird1_3, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD1].setFrame(11, loadImage(bird1_4, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD1].setNumberOfAnimations(1);
		en_sprite[TYPE_BIRD1].setAnimationData(0, 0, 12);
		en_sprite[TYPE_BIRD1].setAnimation(0);
		bird2_1 = SvgDrawable.getDrawable(r, R.raw.bird2_1);
		bird2_2 = SvgDrawable.getDrawable(r, R.raw.bird2_2);
		bird2_3 = SvgDrawable.getDrawable(r, R.raw.bird2_3);
		bird2_4 = SvgDrawable.getDrawable(r, R.raw.bird2_4);
		bird2_5 = SvgDrawable.getDrawable(r, R.raw.bird2_5);
		bird2_6 = SvgDrawable.getDrawable(r, R.raw.bird2_6);
		bird2_1.adjustToParentSize(w, h);
		bird2_2.adjustToParentSize(w, h);
		bird2_3.adjustToParentSize(w, h);
		bird2_4.adjustToParentSize(w, h);
		bird2_5.adjustToParentSize(w, h);
		bird2_6.adjustToParentSize(w, h);
		// The images are stored in the order 4, 5, 6, 1, 2, 3, and the two animations split them
		// into frames 0 to 2 and frames 3 to 5; Enemy copies both but always starts on animation
		// 0.
		en_sprite[TYPE_BIRD2] = new Sprite(6, (int)Math.floor(w*0.15), (int)Math.floor(h*0.13), 5);
		en_sprite[TYPE_BIRD2].setFrame(0, loadImage(bird2_4, 
				(int)Math.floor(w*0.15), (int)Math.floor(h*0.13)));
		en_sprite[TYPE_BIRD2].setFrame(1, loadImage(bird2_5, 
				(int)Math.floor(w*0.15), (int)Math.floor(h*0.13)));
		en_sprite[TYPE_BIRD2].setFrame(2, loadImage(bird2_6, 
				(int)Math.floor(w*0.15), (int)Math.floor(h*0.13)));
		en_sprite[TYPE_BIRD2].setFrame(3, loadImage(bird2_1, 
				(int)Math.floor(w*0.15), (int)Math.floor(h*0.13)));
		en_sprite[TYPE_BIRD2].setFrame(4, loadImage(bird2_2, 
				(int)Math.floor(w*0.15), (int)Math.floor(h*0.13)));
		en_sprite[TYPE_BIRD2].setFrame(5, loadImage(bird2_3, 
				(int)Math.floor(w*0.15), (int)Math.floor(h*0.13)));
		en_sprite[TYPE_BIRD2].setNumberOfAnimations(2);
		en_sprite[TYPE_BIRD2].setAnimationData(0, 0, 3);
		en_sprite[TYPE_BIRD2].setAnimationData(1, 3, 3);
		en_sprite[TYPE_BIRD2].setAnimation(0);
		bird3_1 = SvgDrawable.getDrawable(r, R.raw.bird3_1);
		bird3_2 = SvgDrawable.getDrawable(r, R.raw.bird3_2);
		bird3_3 = SvgDrawable.getDrawable(r, R.raw.bird3_3);
		bird3_4 = SvgDrawable.getDrawable(r, R.raw.bird3_4);
		bird3_1.adjustToParentSize(w, h);
		bird3_2.adjustToParentSize(w, h);
		bird3_3.adjustToParentSize(w, h);
		bird3_4.adjustToParentSize(w, h);
		en_sprite[TYPE_BIRD3] = new Sprite(12, (int)Math.floor(w*0.1325), (int)Math.floor(h*0.167), 10);
		en_sprite[TYPE_BIRD3].setFrame(0, loadImage(bird3_1, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD3].setFrame(1, loadImage(bird3_2, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD3].setFrame(2, loadImage(bird3_1, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD3].setFrame(3, loadImage(bird3_2, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD3].setFrame(4, loadImage(bird3_1, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD3].setFrame(5, loadImage(bird3_2, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD3].setFrame(6, loadImage(bird3_1, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD3].setFrame(7, loadImage(bird3_2, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD3].setFrame(8, loadImage(bird3_3, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD3].setFrame(9, loadImage(bird3_4, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD3].setFrame(10, loadImage(bird3_3, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD3].setFrame(11, loadImage(bird3_4, 
				(int)Math.floor(w*0.1325), (int)Math.floor(h*0.167)));
		en_sprite[TYPE_BIRD3].setNumberOfAnimations(1);
		en_sprite[TYPE_BIRD3].setAnimationData(0, 0, 12);
		en_sprite[TYPE_BIRD3].setAnimation(0);
		witch_1 = SvgDrawable.getDrawable(r, R.raw.witch_1);
		witch_2 = SvgDrawable.getDrawable(r, R.raw.witch_2);
		witch_1.adjustToParentSize(w, h);
		witch_2.adjustToParentSize(w, h);
		en_sprite[TYPE_WITCH] = new Sprite(2, (int)Math.floor(w*0.17875), (int)Math.floor(h*0.165), 10);
		en_sprite[TYPE_WITCH].setFrame(0, loadImage(witch_1, 
				(int)Math.floor(w*0.17875), (int)Math.floor(h*0.165)));
		en_sprite[TYPE_WITCH].setFrame(1, loadImage(witch_2, 
				(int)Math.floor(w*0.17875), (int)Math.floor(h*0.165)));
		en_sprite[TYPE_WITCH].setNumberOfAnimations(1);
		en_sprite[TYPE_WITCH].setAnimationData(0, 0, 2);
		en_sprite[TYPE_WITCH].setAnimation(0);
		fairy_1 = SvgDrawable.getDrawable(r, R.raw.fairy_1);
		fairy_2 = SvgDrawable.getDrawable(r, R.raw.fairy_2);
		fairy_1.adjustToParentSize(w, h);
		fairy_2.adjustToParentSize(w, h);
		en_sprite[TYPE_FAIRY] = new Sprite(2, (int)Math.floor(w*0.16625), (int)Math.floor(h*0.075), 10);
		en_sprite[TYPE_FAIRY].setFrame(0, loadImage(fairy_1, 
				(int)Math.floor(w*0.16625), (int)Math.floor(h*0.075)));
		en_sprite[TYPE_FAIRY].setFrame(1, loadImage(fairy_2, 
				(int)Math.floor(w*0.16625), (int)Math.floor(h*0.075)));
		en_sprite[TYPE_FAIRY].setNumberOfAnimations(1);
		en_sprite[TYPE_FAIRY].setAnimationData(0, 0, 2);
		en_sprite[TYPE_FAIRY].setAnimation(0);
		/**
		 * The types of enemies.
		 */
		en_type = new EnemiesType[7];
		// Speeds scale with screen width. At w = 800 the range is 0.1 to 0.3; Enemy.draw at
		// pgSpeed 24 turns that into 0.1*36/24 = 0.15 to 0.45 pixels per ms. The negative BIRD2
		// range makes x grow, so that bird moves left to right.
		en_type[TYPE_CLOUD] = new EnemiesType(0.000125*w, 0.000375*w);
		en_type[TYPE_BADCLOUD] = new EnemiesType(0.000125*w, 0.000375*w);
		en_type[TYPE_BIRD1] = new EnemiesType(0.000125*w, 0.000375*w);
		en_type[TYPE_BIRD2] = new EnemiesType(-0.000125*w, -0.000375*w);
		en_type[TYPE_BIRD3] = new EnemiesType(0.000125*w, 0.000375*w);
		en_type[TYPE_WITCH] = new EnemiesType(0.000125*w, 0.000375*w);
		en_type[TYPE_FAIRY] = new EnemiesType(0.000125*w, 0.000375*w);
		// MediaPlayer.create returns null when it fails, which destroy guards against.
		bird2MP = MediaPlayer.create(c, R.raw.quack);
		witchMP = MediaPlayer.create(c, R.raw.pig);
		WIDTH = w;
		HEIGHT = h;
	}
	
	/**
	 * Fills the first slot that is either unused (i == n) or holds an enemy more than three of its
	 * own widths beyond the left or right edge. Example: max 10, n 3, slot 1 far off-screen, so
	 * slot 1 is replaced and n stays 3. If all max slots hold live enemies, nothing is added.
	 */
	public void addEnemy(int type)
	{
		for(int i = 0; i < max; i++)
		{
			if(i == n)
			{
				enemies[i] = new Enemy(en_sprite[type]);
				// Spawns just past the right edge, by up to 10% of the width, at a height from 0
				// to HEIGHT - h so the sprite fits vertically.
				enemies[i].x = WIDTH + (int)Math.floor(WIDTH*0.1*Math.random());
				// BIRD2 starts wholly left of the screen, to match its negative speed.
				if(type == TYPE_BIRD2) enemies[i].x = 
						-(en_sprite[type].w + (int)Math.floor(WIDTH*0.1*Math.random()));
				enemies[i].y = (int)Math.floor((HEIGHT - enemies[i].h)*Math.random());
				// Uniform between min_speed and max_speed; for BIRD2 the bounds are reversed,
				// which still yields a value between them.
				enemies[i].speed = en_type[type].min_speed + 
						(Math.random()*(en_type[type].max_speed - en_type[type].min_speed));
				enemies[i].type = type;
				// The only place n grows, and only when the pool's first unused slot is taken.
				n++;
				break;
			}
			else
			if(enemies[i].x < -3*enemies[i].w || enemies[i].x > WIDTH + 3*enemies[i].w)
			{
				// A reused slot gets a new Enemy, so its used flag and movement timer start fresh,
				// while n is unchanged.
				enemies[i] = new Enemy(en_sprite[type]);
				enemies[i].x = WIDTH + (int)Math.floor(WIDTH*0.1*Math.random());
				if(type == TYPE_BIRD2) enemies[i].x = 
						-(en_sprite[type].w + (int)Math.floor(WIDTH*0.1*Math.random()));
				enemies[i].y = (int)Math.floor((HEIGHT - enemies[i].h)*Math.random());
				enemies[i].speed = en_type[type].min_speed + 
						(Math.random()*(en_type[type].max_speed - en_type[type].min_speed));
				enemies[i].type = type;
				break;
			}
		}
	}
	
	/**
	 * Draws every filled slot, even ones far off-screen, because Enemy.draw is also what moves an
	 * enemy.
	 */
	void draw(Canvas canvas)
	{
		for(int i = 0; i < n; i++)
		{
            enemies[i].draw(canvas);
		}
	}
	
	/**
	 * SVG sources loaded in the constructor and kept after their bitmaps are made.
	 */
	SvgDrawable bird1_1;
	SvgDrawable bird1_2;
	SvgDrawable bird1_3;
	SvgDrawable bird1_4;
	SvgDrawable bird2_1;
	SvgDrawable bird2_2;
	SvgDrawable bird2_3;
	SvgDrawable bird2_4;
	SvgDrawable bird2_5;
	SvgDrawable bird2_6;
	SvgDrawable bird3_1;
	SvgDrawable bird3_2;
	SvgDrawable bird3_3;
	SvgDrawable bird3_4;
	SvgDrawable witch_1;
	SvgDrawable witch_2;
	SvgDrawable fairy_1;
	SvgDrawable fairy_2;
	
	/**
	 * Returns the index of the last enemy accepted in this pass, or -1. Clouds (type 0) never
	 * count. An enemy is accepted at most once, through its used flag, and only if its type beats
	 * every type accepted earlier in the same pass. Overlapping types 3 then 5 are both accepted
	 * and 5 wins; in the order 5 then 3 the 3 stays unused and can fire on a later call. pig true
	 * silences the sounds.
	 */
	int checkCollision ( Sprite pg, boolean pig )
	{
		int ret = -1;
		int tempType = -1;
		for(int i = 0; i < n; i++)
		{
			if(pg.checkCollision(enemies[i]))
			if(enemies[i].type > TYPE_CLOUD)
			{
				if(enemies[i].type > tempType)
				if(!enemies[i].used)
				{
					tempType = enemies[i].type;
					enemies[i].used = true;
					// Each accepted hit restarts the bonus duration from now.
					startBonusTimer = SystemClock.elapsedRealtime();
					ret = i;
					if((tempType == TYPE_BIRD2) && (!pig)) bird2MP.start();
					if((tempType == TYPE_WITCH) && (!pig)) witchMP.start();
				}
			}
		}
		// With no accepted hit, bonusType is left as it was, so the current bonus carries on.
		if(tempType > -1) bonusType = tempType;
		return ret;
	}
	
	/**
	 * Returns 24 when no bonus applies. A bad cloud gives 48 for 5000 ms and BIRD2 gives 18 for
	 * 3000 ms; after that no branch matches, so the result falls back to 24. BIRD1 and BIRD3 give
	 * 0, the witch -1 and the fairy -2 until a later hit changes bonusType. Example: a bad cloud
	 * hit 4 s ago gives 48; at 6 s it gives 24.
	 */
	public int getPgSpeed()
	{
		int ret = 24;
		if(state == 0)
		{
			if(bonusType != -1)
			{
				if(SystemClock.elapsedRealtime() - startBonusTimer >= 5000) oldSpeed = 24;
				if(bonusType == TYPE_CLOUD) ret = oldSpeed;
				else if((bonusType == TYPE_BADCLOUD) && (SystemClock.elapsedRealtime() 
						- startBonusTimer < 5000)) ret = 48;
				else if(bonusType == TYPE_BIRD1) ret = 0;
				else if((bonusType == TYPE_BIRD2) && (SystemClock.elapsedRealtime() 
						- startBonusTimer < 3000)) ret = 18;
				else if(bonusType == TYPE_BIRD3) ret = 0;
				else if(bonusType == TYPE_WITCH) ret = -1;
				else if(bonusType == TYPE_FAIRY) ret = -2;
			}
		}
		else if(state == 1)
		{
			// Same rules, but using the elapsed time frozen at pause, so a timed bonus neither
			// runs out nor counts down while paused.
			if(bonusType != -1)
			{
				if(pauseBonusTimer >= 5000) oldSpeed = 24;
				if(bonusType == TYPE_CLOUD) ret = oldSpeed;
				else if((bonusType == TYPE_BADCLOUD) && (pauseBonusTimer < 5000))
					ret = 48;
				else if(bonusType == TYPE_BIRD1) ret = 0;
				else if((bonusType == TYPE_BIRD2) && (pauseBonusTimer < 3000))
					ret = 18;
				else if(bonusType == TYPE_BIRD3) ret = 0;
				else if(bonusType == TYPE_WITCH) ret = -1;
				else if(bonusType == TYPE_FAIRY) ret = -2;
			}
		}
		return ret;
	}
	
	/**
	 * Meant to be paired with a later resume, which shifts the timers this sets.
	 */
	public void pause()
	{
		for(int i = 0; i < n; i++) enemies[i].pause();
		state = 1;
		// Example: a hit at clock 1000 and a pause at 3000 store 2000 ms already used.
		pauseBonusTimer = SystemClock.elapsedRealtime() - startBonusTimer;
	}
	
	public void resume()
	{
		for(int i = 0; i < n; i++) enemies[i].resume();
		state = 0;
		// Continuing that example, resuming at 10000 sets the start to 8000, so the bonus again
		// reads 2000 ms elapsed and a bad-cloud bonus ends at 13000.
		startBonusTimer = SystemClock.elapsedRealtime() - pauseBonusTimer;
	}
	
	/**
	 * Call last: after release, a start call in checkCollision would make MediaPlayer throw
	 * IllegalStateException.
	 */
	public void destroy()
	{
		if(bird2MP != null) bird2MP.release();
		if(witchMP != null) witchMP.release();
	}
}
