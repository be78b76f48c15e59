/*
 * Keeps a fixed-size pool of fuel and power pickups. The constructor builds one template sprite
 * and one motion profile per type. addBonus clones a template into a free or spent slot at a
 * random position, draw moves and paints the used slots, and checkCollision applies pickups to the
 * player sprite. A power pickup opens a five-second window that getBonus reports, and pause and
 * resume freeze both the movement and that window.
 */
package com.ixsalia.skyrocketdemo;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class Bonuses {
    /**
     * Type codes are also indices into bon_sprite and bon_type; addBonus ignores -1.
     */
    public int TYPE_FUEL = 0;
    public int TYPE_POWER = 1;

    /**
     * Slots 0 to n-1 are in use and are never cleared; a spent slot is only overwritten by a later
     * addBonus.
     */
    private Bonus[] bonuses;
    private int n, max, WIDTH, HEIGHT;
    private BonusesType[] bon_type;
    private Sprite[] bon_sprite;
    private long startBonusTimer, pauseBonusTimer;
    /**
     * bonusType holds the last power pickup, or -1; state is 0 while running and 1 while paused,
     * and it chooses how getBonus measures the window.
     */
    private int bonusType = -1, state = 0;

    public Bonuses(int buffer_length, Context C, int canvasWidth,
                   int canvasHeight) {
        max = buffer_length;
        bonuses = new Bonus[max];
        n = 0;
        bon_sprite = new Sprite[2];
        Resources r = C.getResources();

        // Sizes scale with the canvas: on 800x480, fuel is floor(30.0)=30 by floor(39.98)=39
        // pixels and power is 30 by floor(32.02)=32.
        bon_sprite[TYPE_FUEL] = new Sprite(1, (int) Math.floor(0.0375
                * canvasWidth), (int) Math.floor(0.0833 * canvasHeight), 1);
        bon_sprite[TYPE_FUEL].setFrame(
                0,
                loadImage(r.getDrawable(R.drawable.fuel), (int) Math
                        .floor(0.0375 * canvasWidth), (int) Math
                        .floor(0.0833 * canvasHeight)));
        bon_sprite[TYPE_FUEL].setNumberOfAnimations(1);
        bon_sprite[TYPE_FUEL].setAnimationData(0, 0, 1);
        bon_sprite[TYPE_FUEL].setAnimation(0);

        bon_sprite[TYPE_POWER] = new Sprite(1, (int) Math.floor(0.0375
                * canvasWidth), (int) Math.floor(0.0667 * canvasHeight), 1);
        bon_sprite[TYPE_POWER].setFrame(0, loadImage(r.getDrawable(R.drawable.power),
                (int) Math.floor(0.0375 * canvasWidth),
                (int) Math.floor(0.0667 * canvasHeight)));
        bon_sprite[TYPE_POWER].setNumberOfAnimations(1);
        bon_sprite[TYPE_POWER].setAnimationData(0, 0, 1);
        bon_sprite[TYPE_POWER].setAnimation(0);

        bon_type = new BonusesType[2];
        // Both types get zero minimum and maximum speed, so each starts still and only
        // acceleration moves it: fuel speeds up downward and power upward, by 0.0048 px/ms per
        // draw on a 480-high canvas.
        bon_type[TYPE_FUEL] = new BonusesType(0.00, 0.00, 0.00001 * canvasHeight);
        bon_type[TYPE_POWER] = new BonusesType(0.00, 0.00, -0.00001 * canvasHeight);
        WIDTH = canvasWidth;
        HEIGHT = canvasHeight;
        bonusType = -1;
    }

    public Bitmap loadImage(Drawable sprite, int w, int h) {
        Bitmap sprite_bmp = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas offCanvas = new Canvas(sprite_bmp);
        sprite.setBounds(0, 0, w, h);
        sprite.draw(offCanvas);
        return sprite_bmp;
    }

    /**
     * Walks the slots in order and reuses the first spent slot, otherwise appends at slot n; with
     * all max slots in use and none spent, no bonus is added.
     */
    public void addBonus(int type) {
        if (type == -1)
            return;
        int j;
        for (j = 0; j < max; j++) {
            if (j == n) {
                bonuses[j] = new Bonus(bon_sprite[type]);
                // Power starts just below the bottom edge, up to 6.67% of the height further down;
                // fuel is placed above the top edge instead.
                bonuses[j].y = HEIGHT
                        + (int) Math.floor(0.0667 * HEIGHT * Math.random());
                if (type == TYPE_FUEL)
                    bonuses[j].y = -(bon_sprite[type].h + (int) Math
                            .floor(HEIGHT * 0.1 * Math.random()));
                bonuses[j].x = (int) Math.floor((WIDTH - bonuses[j].w)
                        * Math.random());
                bonuses[j].speed = bon_type[type].min_speed
                        + Math.random()
                        * (bon_type[type].max_speed - bon_type[type].min_speed);
                bonuses[j].acceleration = bon_type[type].acceleration;
                bonuses[j].type = type;
                n++;
                break;
            } else {
                // A bonus counts as spent once it is three heights above the top or three heights
                // below the bottom.
                if (bonuses[j].y < bonuses[j].h * (-3)
                        || bonuses[j].y > HEIGHT + bonuses[j].h * 3) {
                    bonuses[j] = new Bonus(bon_sprite[type]);
                    bonuses[j].y = HEIGHT
                            + (int) Math.floor(HEIGHT * 0.1 * Math.random());
                    if (type == TYPE_FUEL)
                        bonuses[j].y = -(bon_sprite[type].h + (int) Math
                                .floor(HEIGHT * 0.1 * Math.random()));
                    bonuses[j].x = (int) Math.floor((WIDTH - bonuses[j].w)
                            * Math.random());
                    bonuses[j].speed = bon_type[type].min_speed
                            + Math.random()
                            * (bon_type[type].max_speed - bon_type[type].min_speed);
                    bonuses[j].acceleration = bon_type[type].acceleration;
                    bonuses[j].type = type;
                    break;
                }
            }
        }
    }

    void draw(Canvas canvas) {
        for (int i = 0; i < n; i++) {
            bonuses[i].draw(canvas);
        }
    }

    /**
     * When pig is true, a power pickup leaves startBonusTimer alone, so the five-second window is
     * not restarted.
     */
    void checkCollision(Sprite pg, boolean pig) {
        for (int j = 0; j < n; j++) {
            if (pg.checkCollision(bonuses[j])) {
                if (bonuses[j].type == TYPE_POWER) {
                    bonusType = bonuses[j].type;
                    if (!pig)
                        startBonusTimer = SystemClock.elapsedRealtime();
                }
                if (bonuses[j].type == TYPE_FUEL) {
                    pg.life = pg.life + 30;
                    if (pg.life > 100)
                        pg.life = 100;
                    // Twice the height lies past HEIGHT + 3h, since h is about a twelfth of the
                    // height, so addBonus treats the slot as spent.
                    bonuses[j].y = HEIGHT * 2;// move that element out of screen
                }
                if (bonuses[j].type == TYPE_POWER) {
                    pg.life = 100;
                    bonuses[j].y = HEIGHT * (-2);// move that element out of
                    // screen
                    pg.setAnimation(2);
                }
            }
        }
    }

    /**
     * While running, the window is the live time since pickup; while paused, it is the time frozen
     * by pause, so it cannot expire during a pause.
     */
    int getBonus() {
        if (state ==0){
            if (bonusType == TYPE_POWER)
                if (SystemClock.elapsedRealtime() - startBonusTimer < 5000)
                    return TYPE_POWER;
        } else if (state ==1){
            if (bonusType == TYPE_POWER)
                if (pauseBonusTimer < 5000)
                    return TYPE_POWER;
        }
        return -1;
    }
    
	public void pause() {
		for (int i = 0; i< n ; i++)
			bonuses[i].pause();
		state =1;
		// Saves the elapsed power time; resume backdates startBonusTimer by it so the window
		// continues where it stopped.
		pauseBonusTimer = SystemClock.elapsedRealtime() - startBonusTimer;
	}

	public void resume() {
		for (int i = 0; i< n ; i++)
			bonuses[i].resume();
		state =0;
		startBonusTimer = SystemClock.elapsedRealtime() - pauseBonusTimer; 
	}

    private class BonusesType {
        public double min_speed, max_speed, acceleration;

        public BonusesType(double s1, double s2, double a) {
            min_speed = s1;
            max_speed = s2;
            acceleration = a;
        }
    }
}
