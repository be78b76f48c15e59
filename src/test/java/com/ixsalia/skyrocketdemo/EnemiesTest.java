/*
 * Robolectric tests of Enemies and of sprite collision. The static helpers give sprites solid
 * frames and drop a new enemy straight onto a target, and GameTest reuses them. Each test then
 * calls checkCollision and reads the slot it returns and the rocket speed that getPgSpeed reports.
 * The main looper's clock is advanced to time how long each hazard's speed change lasts.
 */
package com.ixsalia.skyrocketdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class EnemiesTest {
	private Enemies enemies;
	private Sprite rocket;

	@Before
	public void setUp() {
		// Gives every MediaPlayer data source a one-hour length and no preparation delay, so any
		// player created during the test can be prepared under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		enemies = new Enemies(16, RuntimeEnvironment.getApplication(), 800, 480);
		rocket = opaqueSprite(180, 34);
		rocket.x = 100;
		rocket.y = 200;
	}

	/** Gives every frame of s a solid picture, since SVG frames draw nothing under Robolectric. */
	static void solidFrames(Sprite s) {
		// One opaque black bitmap is shared by all frames, so every pixel of every frame counts in
		// a collision.
		Bitmap b = Bitmap.createBitmap(s.w, s.h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff000000);
		for (int i = 0; i < s.nFrame; i++) s.setFrame(i, b);
	}

	/** A sprite with solid frames and the rocket's four two-frame animations. */
	static Sprite opaqueSprite(int w, int h) {
		Sprite s = new Sprite(8, w, h, 30);
		solidFrames(s);
		s.setNumberOfAnimations(4);
		for (int i = 0; i < 4; i++) s.setAnimationData(i, 2 * i, 2);
		return s;
	}

	/** Adds an enemy of the type with solid frames right over the target; returns its slot. */
	static int hit(Enemies enemies, int type, Sprite target) {
		// The array is cloned before adding so the new enemy can be found as the first slot whose
		// reference changed. If addEnemy puts no new object in any slot, the loop runs past the
		// end and throws ArrayIndexOutOfBoundsException.
		Enemy[] before = enemies.enemies.clone();
		enemies.addEnemy(type);
		int i = 0;
		while (enemies.enemies[i] == before[i]) i++;
		Enemy e = enemies.enemies[i];
		solidFrames(e);
		e.x = target.x;
		e.y = target.y;
		return i;
	}

	private int hit(int type) {
		return hit(enemies, type, rocket);
	}

	@Test
	public void hazardsSetTheRocketSpeed() {
		// The default speed is 24. A bad cloud raises it to 48 for 5000 ms, bird2 lowers it to 18
		// for 3000 ms, bird1 and bird3 give 0, a witch gives -1, and a fairy gives -2 when the
		// flag passed to checkCollision is true.
		assertEquals(24, enemies.getPgSpeed());
		int cloud = hit(enemies.TYPE_BADCLOUD);
		assertEquals(cloud, enemies.checkCollision(rocket, false));
		assertEquals(48, enemies.getPgSpeed());
		GameTest.idle(5000);
		assertEquals(24, enemies.getPgSpeed());

		hit(enemies.TYPE_BIRD2);
		enemies.checkCollision(rocket, false);
		assertEquals(18, enemies.getPgSpeed());
		GameTest.idle(3000);
		assertEquals(24, enemies.getPgSpeed());

		hit(enemies.TYPE_BIRD1);
		enemies.checkCollision(rocket, false);
		assertEquals(0, enemies.getPgSpeed());
		hit(enemies.TYPE_BIRD3);
		enemies.checkCollision(rocket, false);
		assertEquals(0, enemies.getPgSpeed());
		hit(enemies.TYPE_WITCH);
		enemies.checkCollision(rocket, false);
		assertEquals(-1, enemies.getPgSpeed());
		hit(enemies.TYPE_FAIRY);
		enemies.checkCollision(rocket, true);
		assertEquals(-2, enemies.getPgSpeed());
	}

	@Test
	public void bonusWindowStandsStillWhilePaused() {
		// The pause is not counted: 1000 ms before it plus 1500 ms after it gives 2500 ms, still
		// inside bird2's 3000 ms, and the next 600 ms take it to 3100 ms, which restores 24.
		hit(enemies.TYPE_BIRD2);
		enemies.checkCollision(rocket, false);
		GameTest.idle(1000);
		enemies.pause();
		GameTest.idle(10000);
		assertEquals(18, enemies.getPgSpeed());
		enemies.resume();
		GameTest.idle(1500);
		assertEquals(18, enemies.getPgSpeed());
		GameTest.idle(600);
		assertEquals(24, enemies.getPgSpeed());
	}

	@Test
	public void collisionCountsEachEnemyOnceIgnoresCloudsAndKeepsTheHighestType() {
		// The plain cloud fills slot 0, and the check returns -1 with the speed unchanged, so
		// clouds never count as hits.
		hit(enemies.TYPE_CLOUD);
		assertEquals(-1, enemies.checkCollision(rocket, false));
		assertEquals(24, enemies.getPgSpeed());

		hit(enemies.TYPE_BIRD3);
		hit(enemies.TYPE_BADCLOUD);
		// With bird3 in slot 1 and the bad cloud in slot 2 both over the rocket, one check reports
		// only slot 1 and sets speed 0. Slot 2 stays unused until the next check reports it, and a
		// third check finds nothing left and returns -1.
		assertEquals(1, enemies.checkCollision(rocket, false));
		assertEquals(0, enemies.getPgSpeed());
		assertFalse(enemies.enemies[2].used);
		assertEquals(2, enemies.checkCollision(rocket, false));
		assertEquals(-1, enemies.checkCollision(rocket, false));
	}

	@Test
	public void spriteCollisionNeedsOverlappingSolidPixels() {
		Sprite a = opaqueSprite(20, 20);
		Sprite b = opaqueSprite(20, 20);
		// Clears the left ten columns of b's first frame, so only columns 10 to 19 of b are solid.
		for (int x = 0; x < 10; x++)
			for (int y = 0; y < 20; y++) b.frame[0].setPixel(x, y, 0);
		// At x = 15, b's solid part spans 25 to 34 and misses a's 0 to 19, so only clear pixels
		// overlap. At x = 5 it spans 15 to 24 and overlaps a's 15 to 19. At x = 100 the boxes
		// don't meet at all.
		b.x = 15;
		assertFalse(a.checkCollision(b));
		b.x = 5;
		assertTrue(a.checkCollision(b));
		b.x = 100;
		assertFalse(a.checkCollision(b));
	}

	@Test
	public void recycledSlotStartsABird2LeftOfTheScreen() {
		// Fills all 16 slots and then moves slot 5 far off the left edge, so that slot is the one
		// expected to be reused.
		for (int i = 0; i < 16; i++) enemies.addEnemy(enemies.TYPE_CLOUD);
		assertEquals(16, enemies.n);
		enemies.enemies[5].x = -10000;
		enemies.addEnemy(enemies.TYPE_BIRD2);
		Enemy bird = enemies.enemies[5];
		assertEquals(enemies.TYPE_BIRD2, bird.type);
		// The test expects the new bird2 to lie wholly left of the screen, but no more than three
		// of its widths away.
		assertTrue(bird.x + bird.w <= 0);
		assertFalse(bird.x < -3 * bird.w);
	}
}
