/*
 * Runs a side-scrolling flying game inside an Android View. onSizeChanged builds every bitmap,
 * sprite, enemy and bonus set, the rain and the music, all sized as fractions of the view, and
 * onDraw relies on those objects. initGame starts a handler chain that invalidates the view about
 * 60 times a second. Each onDraw first advances the game (collisions, speed, score, fuel,
 * spawning) and then draws it. touchEvent and motionEvent move the player, and GAME_STATE switches
 * between play, pause and game over; pause, resume, gameOver and retry keep the timers and music
 * consistent with that state.
 */
package com.ixsalia.skyrocketdemo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.hardware.SensorEvent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.libsvg.SvgDrawable;

/**
 * Keeps all game state in fields that the draw loop, the input methods and the lifecycle methods
 * share. None of it is synchronized, so every caller is expected to run on the UI thread.
 */
public class GameView extends View {

	/**
	 * The player sprite. Its x, y, w, h and life fields drive movement, collisions and the fuel
	 * bar.
	 */
	private Sprite pg;
	private Sprite aura;
	/**
	 * Digit bitmaps indexed by digit value: small fixed-size digits here, and digits scaled to the
	 * view in bigNumbers.
	 */
	private Bitmap[] numbers;
	private Bitmap[] bigNumbers;

	private   Enemies enemies;
	private Bonuses bonuses;
	private Bitmap lifeBar;

	
	private Bitmap scoreB;
	private Bitmap newHighScore;

	
	/**
	 * True while the power loop is the active music. pause, resume and gameOver use it to pick
	 * which player to act on.
	 */
	public boolean isPlayingPower;

	
	private final Paint mPaint = new Paint();
	/**
	 * View size in pixels, set in onSizeChanged. Nearly every position and size on screen is a
	 * fraction of these two values.
	 */
	private int HEIGHT;
	private int WIDTH;

	/**
	 * Offset in pixels of the virtual stick from its center, clamped to a radius of 0.0375*WIDTH.
	 */
	private double controllerX = 0;
	private double controllerY = 0;
	/**
	 * Center of the virtual stick as a fraction of the view size. While both are zero, the stick
	 * is not drawn.
	 */
	private double controllerStartX =0;
	private double controllerStartY =0;
	private Bitmap controller;
	private Bitmap controllerBorder;
	private Bitmap pause;
	private Bitmap menu;
	private Bitmap retry;
	private Bitmap back;
	
	
	private double controllerSensitivity;
	/**
	 * Chooses the input mode: 0 drags the player, 1 uses a virtual stick, and 2 makes initGame set
	 * needReset.
	 */
	private int controllerType;


	private Rain mRain;

	/**
	 * Kept as a double so that fractions earned in each frame add up; it is floored wherever it is
	 * shown or saved.
	 */
	private double score;
	/**
	 * Enemy spawning begins once the score passes startScore by scoreThreshold; startScore2 and
	 * scoreThreshold2 do the same for bonuses.
	 */
	private long startScore;
	private long startScore2;
	private long scoreThreshold;
	private long scoreThreshold2;
	/**
	 * Time of the last score and fuel update. It is shifted on resume so that time spent paused is
	 * not counted.
	 */
	private long startTimer;

	
	private int STATE_PLAY=0;
	private int STATE_PAUSE=1;
	private int STATE_GAMEOVER=2;

	

	private int GAME_STATE = STATE_PLAY;

	ScoresManager sm = new ScoresManager(getContext());
	
	
	private boolean demo = false;
	
	/**
	 * en_bird is the index of the enemy being carried, or -1. prev_bird is a frozen TYPE_BIRD2
	 * whose speed was saved in prev_speed so it can be restored later.
	 */
	double prev_speed = 0;
	int en_bird = -1;
	int prev_bird =-1;
	/**
	 * The latest touch event. onDraw replays it every frame, so a held stick keeps moving the
	 * player even when no new events arrive.
	 */
	MotionEvent last = null;
	
	Paint pausePaint = new Paint();
	boolean stopped = false;
	
	/**
	 * Set when getPgSpeed reports -1 and cleared when it reports -2. While set, it blocks power
	 * mode and bird grabbing and swaps witches for fairies.
	 */
	boolean pig = false;
	
	/**
	 * For a drag, the finger's offset from the player's corner; for motionEvent, the baseline
	 * sensor reading.
	 */
	double startx = 0;
	double starty = 0;
	boolean moving = false;
	boolean needReset = false;
	/**
	 * Milliseconds of the current interval already used up when pause or gameOver froze the clock.
	 */
	private long pauseTimer;
	
	
	private boolean newHS;
	public MediaPlayer loopMP;
	public MediaPlayer powerLoopMP;

	public GameView(Context context,AttributeSet attrs, int defStyle) {
		super(context,attrs, defStyle);
	}
	public GameView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	SvgDrawable pg0, pg1, pg2, pg3, pg4, pg5, pg6, pg7;
	/**
	 * Draws the drawable into a new w×h ARGB_8888 bitmap. Setting the bounds to the full size
	 * stretches the image to fill it.
	 */
	public Bitmap loadImage(Drawable img, int w, int h) {
		Bitmap bitmap = Bitmap.createBitmap(w, h,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		img.setBounds(0, 0, w, h);
		img.draw(canvas);
		return bitmap;
	}
	
	
	/**
	 * Draws each decimal digit of n from the numbers array, 12 px apart. For example, 305 draws
	 * digit 3 at x, digit 0 at x+12 and digit 5 at x+24. n is expected to be non-negative; callers
	 * pass the floored score.
	 */
	public void printNumber(Canvas canvas, int x, int y, long n)  {
		int v;
		CharSequence s=""+n;
		for (int i=0; i<s.length(); i++) {
			v=s.charAt(i)-'0';
			canvas.drawBitmap(numbers[v], x+i*12, y, mPaint);
		}
	}
	/**
	 * Each step is 0.045*WIDTH, the same as a big digit's width, so the digits sit edge to edge;
	 * at WIDTH 800 the offsets are 0, 36, 72 and so on.
	 */
	public void printBigNumber(Canvas canvas, int x, int y, long n)  {
		int v;
		CharSequence s=""+n;
		for (int i=0; i<s.length(); i++) {
			v=s.charAt(i)-'0';
			int offset = (int) Math.floor(i*0.045*WIDTH);
			canvas.drawBitmap(bigNumbers[v], x+offset, y, mPaint);
		}
	}
	
	/**
	 * Rebuilds everything for the new size and also resets the player's position and fuel, so a
	 * size change in mid-game starts the player over.
	 */
	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		
		this.WIDTH = w;
		this.HEIGHT=h;
		
		
		
		// A second size change replaces the rain, so the old one's thread is stopped.
		if (mRain != null) mRain.destroy();
		mRain = new Rain(w,h);
		
		
		mPaint.setAntiAlias(true);

		
		
		
		Resources r = this.getContext().getResources();
		
		pg0 = SvgDrawable.getDrawable(r, R.raw.pg0);
		pg1 = SvgDrawable.getDrawable(r, R.raw.pg1);
		pg2 = SvgDrawable.getDrawable(r, R.raw.pg2);
		pg3 = SvgDrawable.getDrawable(r, R.raw.pg3);
		pg4 = SvgDrawable.getDrawable(r, R.raw.pg4);
		pg5 = SvgDrawable.getDrawable(r, R.raw.pg5);
		pg6 = SvgDrawable.getDrawable(r, R.raw.pg6);
		pg7 = SvgDrawable.getDrawable(r, R.raw.pg7);
		
		
		pg0.adjustToParentSize(w, h);
		pg1.adjustToParentSize(w, h);
		pg2.adjustToParentSize(w, h);
		pg3.adjustToParentSize(w, h);
		pg4.adjustToParentSize(w, h);
		pg5.adjustToParentSize(w, h);
		pg6.adjustToParentSize(w, h);
		pg7.adjustToParentSize(w, h);
		
		
		
		// Player sprite with eight frames at 0.225w × 0.07167h; frames 6 and 7 use a different
		// size. Animation i plays frames 2i and 2i+1: 0 is normal, 1 is carrying a bird, 2 is
		// power mode and 3 is pig mode.
		pg = new Sprite(8, (int)Math.floor(w*0.225),(int)Math.floor(h*0.07167),30);
		pg.setFrame(0, loadImage(pg0, (int)Math.floor(w*0.225),(int)Math.floor(h*0.07167)));
		pg.setFrame(1, loadImage(pg1, (int)Math.floor(w*0.225),(int)Math.floor(h*0.07167)));
		pg.setFrame(2, loadImage(pg2, (int)Math.floor(w*0.225),(int)Math.floor(h*0.07167)));
		pg.setFrame(3, loadImage(pg3, (int)Math.floor(w*0.225),(int)Math.floor(h*0.07167)));
		pg.setFrame(4, loadImage(pg4, (int)Math.floor(w*0.225),(int)Math.floor(h*0.07167)));
		pg.setFrame(5, loadImage(pg5, (int)Math.floor(w*0.225),(int)Math.floor(h*0.07167)));
		pg.setFrame(6, loadImage(pg6, (int)Math.floor(w*0.16125),(int)Math.floor(h*0.1433)));
		pg.setFrame(7, loadImage(pg7, (int)Math.floor(w*0.16125),(int)Math.floor(h*0.1433)));
		pg.setNumberOfAnimations(4);
		pg.setAnimationData(0, 0, 2);
		pg.setAnimationData(1, 2, 2);
		pg.setAnimationData(2, 4, 2);
		pg.setAnimationData(3, 6, 2);
		pg.setAnimation(0);
		pg.setAnimState(Sprite.STATE_PLAY);
		pg.x = 0;
		// Places the player at the left edge, centered vertically.
		pg.y = (HEIGHT-pg.h)/2;
		pg.life = 100;
	
		
		// Slightly larger than the player; onDraw moves it up and left by small fractions of the
		// view so it surrounds the player in power mode.
		aura = new Sprite(3, (int)Math.floor(w*0.23),(int)Math.floor(h*0.07833),30);
		aura.setFrame(0, loadImage(r.getDrawable(R.drawable.aura1),(int)Math.floor(w*0.23),(int)Math.floor(h*0.07833)));
		aura.setFrame(1, loadImage(r.getDrawable(R.drawable.aura2),(int)Math.floor(w*0.23),(int)Math.floor(h*0.07833)));
		aura.setFrame(2, loadImage(r.getDrawable(R.drawable.aura3),(int)Math.floor(w*0.23),(int)Math.floor(h*0.07833)));
		aura.setNumberOfAnimations(1);
		aura.setAnimationData(0,0,3);
		aura.setAnimation(0);
		aura.setAnimState(Sprite.STATE_PLAY);
		

		numbers = new Bitmap[10];
		// Small digits have a fixed 10×16 px size and do not scale with the view.
		int tw = 10;
		int th= 16;
		numbers[0] = loadImage(r.getDrawable(R.drawable.n0), tw,th);
		numbers[1] = loadImage(r.getDrawable(R.drawable.n1), tw,th);
		numbers[2] = loadImage(r.getDrawable(R.drawable.n2), tw,th);
		numbers[3] = loadImage(r.getDrawable(R.drawable.n3), tw,th);
		numbers[4] = loadImage(r.getDrawable(R.drawable.n4), tw,th);
		numbers[5] = loadImage(r.getDrawable(R.drawable.n5), tw,th);
		numbers[6] = loadImage(r.getDrawable(R.drawable.n6), tw,th);
		numbers[7] = loadImage(r.getDrawable(R.drawable.n7), tw,th);
		numbers[8] = loadImage(r.getDrawable(R.drawable.n8), tw,th);
		numbers[9] = loadImage(r.getDrawable(R.drawable.n9), tw,th);
		

		bigNumbers = new Bitmap[10];
		bigNumbers[0] = loadImage(r.getDrawable(R.drawable.b0), (int)Math.floor(w*0.045),(int)Math.floor(h*0.095));
		bigNumbers[1] = loadImage(r.getDrawable(R.drawable.b1), (int)Math.floor(w*0.045),(int)Math.floor(h*0.095));
		bigNumbers[2] = loadImage(r.getDrawable(R.drawable.b2), (int)Math.floor(w*0.045),(int)Math.floor(h*0.095));
		bigNumbers[3] = loadImage(r.getDrawable(R.drawable.b3), (int)Math.floor(w*0.045),(int)Math.floor(h*0.095));
		bigNumbers[4] = loadImage(r.getDrawable(R.drawable.b4), (int)Math.floor(w*0.045),(int)Math.floor(h*0.095));
		bigNumbers[5] = loadImage(r.getDrawable(R.drawable.b5), (int)Math.floor(w*0.045),(int)Math.floor(h*0.095));
		bigNumbers[6] = loadImage(r.getDrawable(R.drawable.b6), (int)Math.floor(w*0.045),(int)Math.floor(h*0.095));
		bigNumbers[7] = loadImage(r.getDrawable(R.drawable.b7), (int)Math.floor(w*0.045),(int)Math.floor(h*0.095));
		bigNumbers[8] = loadImage(r.getDrawable(R.drawable.b8), (int)Math.floor(w*0.045),(int)Math.floor(h*0.095));
		bigNumbers[9] = loadImage(r.getDrawable(R.drawable.b9), (int)Math.floor(w*0.045),(int)Math.floor(h*0.095));
		

		// The previous Enemies is destroyed before it is replaced. oldSpeed starts at 36.
		if (enemies != null) enemies.destroy();
		enemies = new Enemies(16,getContext(), w, h);
		enemies.oldSpeed=36;
		bonuses = new Bonuses(100,getContext(), w, h);
		// A frame 0.25w wide. onDraw draws it at 0.75w, and drawLifeBar fills its inside.
		lifeBar = loadImage(r.getDrawable(R.drawable.fuelbar), (int)Math.floor(0.25*w),(int)Math.floor(0.0167*h));
		controller = loadImage(r.getDrawable(R.drawable.controller), (int)Math.floor(0.05*w),(int)Math.floor(0.067*h));
		controllerBorder = loadImage(r.getDrawable(R.drawable.controller_border), (int)Math.floor(0.125*w),(int)Math.floor(0.167*h));
		pause = loadImage(r.getDrawable(R.drawable.pause), (int)Math.floor(0.06*w),(int)Math.floor(0.08*h));
		menu = loadImage(r.getDrawable(R.drawable.menu), (int)Math.floor(0.2*w),(int)Math.floor(0.1*h));
		back = loadImage(r.getDrawable(R.drawable.back), (int)Math.floor(0.2*w),(int)Math.floor(0.1*h));
		retry = loadImage(r.getDrawable(R.drawable.retry), (int)Math.floor(0.2*w),(int)Math.floor(0.1*h));
		scoreB = loadImage(r.getDrawable(R.drawable.score), (int)Math.floor(0.2*w),(int)Math.floor(0.1*h));
		newHighScore = loadImage(r.getDrawable(R.drawable.newhighscore), (int)Math.floor(0.415*w),(int)Math.floor(0.0833*h));
		
		
		
		// Only the normal loop starts here; the power loop waits until a power bonus is active.
		// Players from an earlier size change are released first, so only one loop plays.
		if (loopMP != null) loopMP.release();
		if (powerLoopMP != null) powerLoopMP.release();
		loopMP = MediaPlayer.create(getContext(), R.raw.loop);
		loopMP.setLooping(true);
		loopMP.start();
		powerLoopMP = MediaPlayer.create(getContext(), R.raw.powerloop);
		powerLoopMP.setLooping(true);
		isPlayingPower = false;
		
		
		
	}
	
	/**
	 * Fills a yellow bar whose width is proportional to life: at 100 it spans 0.2475*WIDTH, ending
	 * near 0.99917*WIDTH. At WIDTH 800 and life 50 it runs from about 601 to 700 px.
	 */
	void drawLifeBar(Canvas canvas) {
		Paint paint = new Paint();
		paint.setARGB(255, 255, 255, 0);
		canvas.drawRect((float)(WIDTH*0.75167), (float)(0.00167*HEIGHT), (float)((pg.life*0.2475/100.0+0.75167)*WIDTH), (float)(0.01503*HEIGHT), paint );
	}
	/**
	 * Advances the game by one frame and draws it.
	 * 
	 * @param canvas
	 *            The canvas on which to draw.
	 */
	
	
	@Override
	public void onDraw(Canvas canvas) {

		if (stopped) {
			return;
		}
		super.onDraw(canvas);


		// Replays the stored touch, so the player keeps moving between input events.
		if (last != null) {
			touchEvent(last);
		}
		
		// This frame's speed, default 24. Lower values mean faster scoring: 12 is power mode, 18
		// is carrying a bird, 48 brings rain and 0 ends the game. Outside play it stays 24.
		int pgSpeed = 24;
		
		if (GAME_STATE == STATE_PLAY) {
			// An active power bonus overrides enemy handling for this frame, unless pig mode is
			// on.
			bonuses.checkCollision(pg, pig);
			int bonus = bonuses.getBonus();
			if (bonus==bonuses.TYPE_POWER&&!pig) {
				pgSpeed = 12;
				aura.x = pg.x - 0.0025*WIDTH;
				aura.y = pg.y - 0.0033*HEIGHT;
				pg.setAnimation(2);
				
				// Music switches only on entering power mode, and the normal loop is rewound so it
				// restarts from the beginning later.
				if (!isPlayingPower) {
					isPlayingPower = true;
					loopMP.pause();
					loopMP.seekTo(0);
					powerLoopMP.start();
				}
				
				
			} else {

				if (isPlayingPower) {
					isPlayingPower = false;
					loopMP.start();
					powerLoopMP.pause();
					powerLoopMP.seekTo(0);
					
				}
				
				// Only the first hit while nothing is carried is recorded. A TYPE_BIRD2 is
				// stopped, given animation 1, and its speed is saved.
				int temp_bird = enemies.checkCollision(pg,pig);
				if (en_bird==-1&&temp_bird>-1&&!pig) {
					en_bird=temp_bird;
					if (enemies.enemies[en_bird].type==enemies.TYPE_BIRD2) {
						prev_speed = enemies.enemies[en_bird].speed;
						enemies.enemies[en_bird].speed = 0;
						enemies.enemies[en_bird].setAnimation(1);
						
						prev_bird = en_bird;
						
					}
				}
				// Negative values are signals rather than speeds: -1 turns pig mode on and -2
				// turns it off, and pgSpeed stays at 24 in both cases.
				int tempSpeed =enemies.getPgSpeed();
				if (tempSpeed < 0) {
					if (tempSpeed==-1) {
						pg.setAnimation(3);
						pig = true;
					} else if (tempSpeed==-2) {
						pg.setAnimation(0);
						pig =false;
						
					}
				} else {
					pgSpeed = tempSpeed;
				}
				
				enemies.oldSpeed = pgSpeed;
			}
			
			if (pgSpeed==48) {
				mRain.startRaining();
			} else {
				mRain.stopRaining();
			}
			
			// While carrying at speed 18, the grabbed enemy is pinned 0.18375w to the right of the
			// player, with its bottom 0.0533h below the player's top. Otherwise it is released,
			// and any frozen bird gets its animation and speed back.
			if ((en_bird>-1&&pgSpeed==18&&!pig)) {
				enemies.enemies[en_bird].x = pg.x+0.18375*WIDTH;
				enemies.enemies[en_bird].y = pg.y-enemies.enemies[en_bird].h+0.0533*HEIGHT;
				pg.setAnimation(1);
				
			} else {
				if (prev_bird>-1&&enemies.enemies[prev_bird].type==enemies.TYPE_BIRD2) {
					enemies.enemies[prev_bird].setAnimation(0);
					enemies.enemies[prev_bird].speed = prev_speed;
					prev_bird = -1;
					
				}
				en_bird = -1;
				if (bonus!=bonuses.TYPE_POWER&&!pig) pg.setAnimation(0);
			}
			
			// Every enemy is told the current speed.
			for (int i=0; i<enemies.n; i++) {
				enemies.enemies[i].pgSpeed = pgSpeed;
			}
			
			if (pgSpeed > 0 && GAME_STATE == STATE_PLAY)  {

				// Score grows by elapsed ms divided by speed: 1000 ms adds about 83 at speed 12,
				// 42 at 24 and 21 at 48. Fuel drops 4 per second, so a full tank lasts 25 s.
				// Resetting startTimer makes each update count only new time.
				score += (SystemClock.elapsedRealtime()-startTimer)/((double)pgSpeed);
				pg.life = pg.life - (SystemClock.elapsedRealtime()-startTimer)/250.0;
				startTimer = SystemClock.elapsedRealtime();
			}

			if (pg.life<= 0 || pgSpeed<=0) {
				

				// Scores are read fresh so the best stored score is compared before this run's
				// score is added. The outer state check keeps this block from running again after
				// gameOver.
				sm.readScores();
				
				long prevMaxScore = sm.scores[0];

				if (((long)Math.floor(score))>prevMaxScore) {
					newHS = true;
					
				}
				
				sm.addScore((long)Math.floor(score));
				gameOver();
			}
			

			// Spawn chances: cloud 30%, bad cloud, bird 1 and bird 3 15% each, witch (or fairy in pig
			// mode) 10%, bird 2 15% except at speed 12, when nothing spawns.
			if (score-startScore>scoreThreshold) {
				int nextEnemy = (int)Math.floor(100*Math.random());
				if (nextEnemy < 30)
					nextEnemy=enemies.TYPE_CLOUD;
				else if (nextEnemy < 45) 
					nextEnemy=enemies.TYPE_BADCLOUD;
				else if (nextEnemy < 60)
					nextEnemy=enemies.TYPE_BIRD1;
				else if (nextEnemy < 75)
					nextEnemy=enemies.TYPE_BIRD3;
				else if (nextEnemy < 85) {
					if (!pig)
						nextEnemy=enemies.TYPE_WITCH;
					else 
						nextEnemy=enemies.TYPE_FAIRY;
				} else if (pgSpeed != 12)
					nextEnemy=enemies.TYPE_BIRD2;
				else 
					nextEnemy=-1;
				
				
				if (nextEnemy > -1) enemies.addEnemy(nextEnemy);
				
				
				// Flooring carries the fraction over. The threshold shrinks by one per spawn, from
				// 30 down to a minimum of 10, so enemies come more often over time.
				startScore = (long)Math.floor(score);
				scoreThreshold-=1;
				if (scoreThreshold<10) scoreThreshold=10;
				
			}
			if (score-startScore2>scoreThreshold2) {

				int nextBonus = (int)Math.floor(100*Math.random());
				
				// Fuel 30%, power 10%; otherwise -1 is passed on to addBonus.
				if (nextBonus < 30) nextBonus = bonuses.TYPE_FUEL;
				else if (nextBonus <40) nextBonus = bonuses.TYPE_POWER;
				else nextBonus = -1;
				
				bonuses.addBonus(nextBonus);
				startScore2 = (long)Math.floor(score);
				// The bonus interval shrinks by one per roll, from 80 down to a minimum of 60.
				scoreThreshold2-=1;
				if (scoreThreshold2<60) scoreThreshold2=60;
			
			}
		}

		// Drawing runs in every state; while paused, the frozen objects are still shown behind the
		// overlay.
		enemies.draw(canvas);
		bonuses.draw(canvas);
		
		if (pig) pg.setAnimation(3);
		
		// Since pgSpeed is 24 outside play, the aura is hidden while paused or after game over.
		if (pgSpeed==12) {
			aura.draw(canvas);
			
		}
		
		pg.draw(canvas);
		
		mRain.draw(canvas);
		
		printNumber(canvas,0,0,(long)Math.floor(score));
		canvas.drawBitmap(lifeBar, (int)Math.floor(0.75*WIDTH), 0, mPaint);
		
		drawLifeBar(canvas);
		
		if (controllerStartX !=0 || controllerStartY !=0) {
			// The stick (0.05w) and border (0.125w) are offset by half their widths so both center
			// on the start point.
			canvas.drawBitmap(controller, (int)Math.floor(controllerX+((controllerStartX)-0.025)*WIDTH), (int)Math.floor(controllerY+((controllerStartY)-0.033)*HEIGHT), mPaint);
			canvas.drawBitmap(controllerBorder, (int)Math.floor((controllerStartX-0.0625)*WIDTH), (int)Math.floor((controllerStartY-0.0833)*HEIGHT), mPaint);
		}
		
		// Bottom-right pause button. Its area from 0.94w and 0.92h matches the hit test in
		// touchEvent.
		canvas.drawBitmap(pause, (int)Math.floor(0.94*WIDTH), (int)Math.floor(0.92*HEIGHT), mPaint);
		
		if (GAME_STATE == STATE_PAUSE) {
			pausePaint.setARGB(127, 0, 0, 0);
			canvas.drawRect(0, 0, WIDTH, HEIGHT, pausePaint);
			
			// Both buttons are 0.2w × 0.1h at 0.45h. Their boxes match the touch areas 0.25–0.45w
			// and 0.55–0.75w.
			canvas.drawBitmap(back, (int)Math.floor(0.25*WIDTH), (int)Math.floor(0.45*HEIGHT), null);
			canvas.drawBitmap(menu, (int)Math.floor(0.55*WIDTH), (int)Math.floor(0.45*HEIGHT), null);
		}
		
		if (GAME_STATE == STATE_GAMEOVER) {
			pausePaint.setARGB(127, 0, 0, 0);
			canvas.drawRect(0, 0, WIDTH, HEIGHT, pausePaint);
			
			canvas.drawBitmap(retry, (int)Math.floor(0.25*WIDTH), (int)Math.floor(0.45*HEIGHT), null);
			canvas.drawBitmap(menu, (int)Math.floor(0.55*WIDTH), (int)Math.floor(0.45*HEIGHT), null);
			
			
			
			canvas.drawBitmap(scoreB, (int)Math.floor(0.1*WIDTH), (int)Math.floor(0.3*HEIGHT), mPaint);
			printBigNumber(canvas,(int)Math.floor(0.3*WIDTH),(int)Math.floor(0.3*HEIGHT),(long)Math.floor(score));
			
			
			if (newHS) canvas.drawBitmap(newHighScore, (int)Math.floor(0.3*WIDTH), (int)Math.floor(0.2167*HEIGHT), null);
			
		}

	}

	/**
	 * Acts only during play. It freezes all animated parts and saves the time already used in the
	 * current interval.
	 */
	public void pause() {
		if (GAME_STATE == STATE_PLAY) {
			GAME_STATE = STATE_PAUSE;
			
			enemies.pause();
			bonuses.pause();
			
			pg.setAnimState(Sprite.STATE_PAUSE);
			aura.setAnimState(Sprite.STATE_PAUSE);
			
			pauseTimer=SystemClock.elapsedRealtime()-startTimer;
			
			
			moving=false;
			
			mRain.pause();
			
			
			if (loopMP != null && !isPlayingPower&&loopMP.isPlaying()) {
				loopMP.pause();
			}
			if (powerLoopMP != null && isPlayingPower&&powerLoopMP.isPlaying()) {
				powerLoopMP.pause();
			}
			
			
		
		}
	}
/**
 * Moves startTimer back by the saved interval. For example, 120 ms used before pause and a resume
 * at time T give startTimer = T-120, so no paused time is counted.
 */
public void resume() {
	if (GAME_STATE == STATE_PAUSE) {
		GAME_STATE = STATE_PLAY;
			
			enemies.resume();
			bonuses.resume();
			
			pg.setAnimState(Sprite.STATE_PLAY);
			aura.setAnimState(Sprite.STATE_PLAY);
			
			startTimer=SystemClock.elapsedRealtime()-pauseTimer;
			
			mRain.resume();
			
			if (loopMP != null && !isPlayingPower&&!loopMP.isPlaying()) {
				loopMP.start();
			}
			if (powerLoopMP != null && isPlayingPower&&!powerLoopMP.isPlaying()) {
				powerLoopMP.start();
			}
		}	
	}
/**
 * Freezes the game like pause, from any state other than game over.
 */
public void gameOver() {
	if (GAME_STATE != STATE_GAMEOVER) {
		GAME_STATE = STATE_GAMEOVER;
			
			enemies.pause();
			bonuses.pause();
			
			pg.setAnimState(Sprite.STATE_PAUSE);
			aura.setAnimState(Sprite.STATE_PAUSE);
			
			pauseTimer=SystemClock.elapsedRealtime()-startTimer;
			
			moving=false;
			
			mRain.pause();
			
			if (loopMP != null && !isPlayingPower&&loopMP.isPlaying()) {
				loopMP.pause();
			}
			if (powerLoopMP != null && isPlayingPower&&powerLoopMP.isPlaying()) {
				powerLoopMP.pause();
			}
			
		}	
	}
	
	/**
	 * Process a touch event.
	 * 
	 * @param event
	 *            The motion event.
	 * @return 1 when the menu button was pressed, 0 otherwise.
	 */
public int touchEvent(MotionEvent event) {
	
	
	// Stored for onDraw to replay; retry clears it.
	last = event;
	double x =0;
	double y = 0;
	int action =0;
	if (event != null) {
		x = event.getRawX();
		y = event.getRawY();
		action = event.getAction();
	}
	
	if (GAME_STATE == STATE_PLAY) {
		
		// A press on the pause button pauses the game. The rest of this branch still runs on the
		// same event.
		if (event!=null&&action==MotionEvent.ACTION_DOWN&&x>=0.94*WIDTH&&x<WIDTH&&y>=0.92*HEIGHT&&y<HEIGHT) {
			pause();
		}
			
    	if (controllerType==0) {
    		if (moving) {
    			if (action==MotionEvent.ACTION_UP) {
    				moving=false;
    			}
    			if (action==MotionEvent.ACTION_MOVE) {
    				pg.x = x-startx;
    				pg.y = y-starty;
    			}
    		} else {
    			// A press starts a drag if it lands within the player's width and within its
    			// height widened by 5*controllerSensitivity px. The offset is kept so the player
    			// does not jump under the finger.
    			if (action==MotionEvent.ACTION_DOWN&&x>=pg.x&x<pg.x+pg.w&&y>=pg.y-controllerSensitivity*5&&y<pg.y+pg.h+controllerSensitivity*5) {
    				
    				startx = x-pg.x;
    				starty = y-pg.y;
    				
    				moving=true;
    			}
    		}
    		
    	} else if (controllerType==1) {
    		if (moving) {
    			if (action==MotionEvent.ACTION_UP) {
    				controllerX=0;
    				controllerY=0;
    				moving=false;
    			} else if (action==MotionEvent.ACTION_MOVE) {
    				
    				// Moves by the stick offset from the previous event, divided by
    				// 11-10*sensitivity. With an offset of 30 px and sensitivity 0.5, the player
    				// moves 5 px per event.
    				pg.x+=controllerX/(11-controllerSensitivity*10);
    				pg.y+=controllerY/(11-controllerSensitivity*10);
    				
    				// keep the stick inside the controller border
    				double l = Math.sqrt(((x-controllerStartX*WIDTH)*(x-controllerStartX*WIDTH))+(y-controllerStartY*HEIGHT)*(y-controllerStartY*HEIGHT));
    				// The radius is 0.0375*WIDTH on both axes, so the limit is a circle. At WIDTH
    				// 800 the radius is 30, and a finger 60 px right and 80 px down (distance 100)
    				// becomes 18 and 24.
    				if (l>0.0375*WIDTH) {
    					x = (x-controllerStartX*WIDTH)/l*0.0375*WIDTH+controllerStartX*WIDTH;
    					y = (y-controllerStartY*HEIGHT)/l*0.0375*WIDTH+controllerStartY*HEIGHT;
    				}
    				controllerX = x-controllerStartX*WIDTH;
    				controllerY = y-controllerStartY*HEIGHT;
    				
    			}
    		} else {
    			// A press anywhere becomes the stick's center.
    			if (action==MotionEvent.ACTION_DOWN) {
    				
    				controllerStartX = x/WIDTH;
    				controllerStartY = y/HEIGHT;
    				moving=true;
    			}
    		}
    	}
    	
		// Keeps the player fully on screen, one pixel inside the right and bottom edges.
		if (pg.x < 0)
			pg.x = 0;
		if (pg.y < 0)
			pg.y = 0;
		if (pg.x >= WIDTH - pg.w)
			pg.x = WIDTH - pg.w-1;
		if (pg.y >= HEIGHT - pg.h)
			pg.y = HEIGHT - pg.h-1;
		
	} else if (GAME_STATE == STATE_PAUSE) {
		// In pause, back resumes play and menu returns 1 so the caller can leave the game.
		if (event!=null&&action==MotionEvent.ACTION_DOWN) {
			if (x>=0.25*WIDTH&&x<0.45*WIDTH&&y>=0.45*HEIGHT&&y<0.55*HEIGHT) {
				resume();
			} else if (x>=0.55*WIDTH&&x<0.75*WIDTH&&y>=0.45*HEIGHT&&y<0.55*HEIGHT) {
				return 1;
			}
		}
	} else if (GAME_STATE == STATE_GAMEOVER) {
		if (event!=null&&action==MotionEvent.ACTION_DOWN) {
			if (x>=0.25*WIDTH&&x<0.45*WIDTH&&y>=0.45*HEIGHT&&y<0.55*HEIGHT) {
				retry();
			} else if (x>=0.55*WIDTH&&x<0.75*WIDTH&&y>=0.45*HEIGHT&&y<0.55*HEIGHT) {
				return 1;
			}
		}
	}
	
	return 0;

}

/**
 * Moves the player by the change in sensor values[1] (x) and values[0] (y) from the baseline,
 * times (sensitivity+0.01)*10. The sign of values[2] flips the y direction. With sensitivity 0.5,
 * a change of 2 moves 10.2 px.
 */
public void motionEvent(SensorEvent event) {
	if (GAME_STATE==STATE_PLAY&&pg!=null) {
		if (needReset) {
			startx = event.values[1];
			starty = event.values[0];
			needReset = false;
		}
		pg.x+=(event.values[1]-startx)*(controllerSensitivity+0.01)*10;
		pg.y+=(event.values[0]-starty)*(controllerSensitivity+0.01)*10*(event.values[2]/Math.abs(event.values[2]));
		
		if (pg.x < 0)
			pg.x = 0;
		if (pg.y < 0)
			pg.y = 0;
		if (pg.x >= WIDTH - pg.w)
			pg.x = WIDTH - pg.w-1;
		if (pg.y >= HEIGHT - pg.h)
			pg.y = HEIGHT - pg.h-1;
	}
}

/**
 * Resets score and spawn thresholds, stores the input settings, and starts the redraw chain.
 * Message 1 only schedules the first invalidating message.
 */
public void initGame(int c, double s, boolean d) {
	
	demo = d;
	
	score = 0;
	startScore = 0;
	scoreThreshold=30;
	startScore2 = 0;
	scoreThreshold2=80;
	mRedrawHandler.sendEmptyMessage(1);
	startTimer=SystemClock.elapsedRealtime();
	
	controllerType=c;
	controllerSensitivity=s;
	
	if (controllerType==2) needReset=true;
	
	newHS = false;

}

/**
 * Starts a new run in place: it resets score, timers, the player, enemies, bonuses and the carry
 * and pig state, and restarts the normal loop from the beginning if it is not playing.
 */
public void retry() {
	score = 0;
	startScore = 0;
	scoreThreshold=30;
	startScore2 = 0;
	scoreThreshold2=80;
	
	startTimer=SystemClock.elapsedRealtime();
	
	
	pg.x = 0;
	pg.y = (HEIGHT-pg.h)/2;
	pg.life = 100;
	
	enemies = new Enemies(16,getContext(), WIDTH, HEIGHT);
	enemies.oldSpeed=36;
	
	bonuses = new Bonuses(100,getContext(), WIDTH, HEIGHT);
	

	pg.setAnimState(Sprite.STATE_PLAY);
	aura.setAnimState(Sprite.STATE_PLAY);
	GAME_STATE = STATE_PLAY;
	
	pig = false;
	
	prev_speed = 0;
	en_bird = -1;
	prev_bird = -1;
	
	last = null;
	
	pg.setAnimation(0);
	
	// gameOver paused the rain; without this it would stay frozen in the new run.
	mRain.resume();
	
	if (loopMP != null&&!loopMP.isPlaying()) {
		loopMP.seekTo(0);
		loopMP.start();
	}
	
	newHS = false;
	
	
}

/**
 * Releases both music players and stops the enemies' and rain's work.
 */
public void destroy() {
	if (loopMP != null)
		loopMP.release();
	if (powerLoopMP != null)
		powerLoopMP.release();
	
	enemies.destroy();
	mRain.destroy();
	
	// Ends the redraw chain, so the destroyed view is no longer invalidated.
	mRedrawHandler.stopped = 1;
}

/**
 * Received messages for refreshing the animation.
 */
private RefreshHandler mRedrawHandler = new RefreshHandler();

/**
 * Drives the frame loop: each message schedules a what=0 message 1000/60 = 16 ms later, and each
 * what=0 message invalidates the view.
 */
private class RefreshHandler extends Handler {

	int stopped = 0;
	
	@Override
	public void handleMessage(Message msg) {
		// Removing pending messages first keeps at most one frame message queued, even when
		// initGame posts another one.
		if (stopped==0) mRedrawHandler.sleep(1000/60);
		if (msg.what==0)  {
			GameView.this.invalidate();
			
		}
		
	}

	public void sleep(long delayMillis) {
		this.removeMessages(0);
		sendEmptyMessageDelayed(0, delayMillis);
	}
}

}
