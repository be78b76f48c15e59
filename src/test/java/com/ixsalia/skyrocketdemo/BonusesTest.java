/*
 * Robolectric tests of Bonuses. Each test adds a bonus of one type, moves it onto a solid 180 by
 * 34 rocket sprite and runs one collision check. They then look at the rocket's fuel (its life
 * field) and at the active bonus that getBonus reports, where -1 means none.
 */
package com.ixsalia.skyrocketdemo;

import static org.junit.Assert.assertEquals;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BonusesTest {
	private Bonuses bonuses;
	private Sprite rocket;

	@Before
	public void setUp() {
		bonuses = new Bonuses(100, RuntimeEnvironment.getApplication(), 800, 480);
		rocket = EnemiesTest.opaqueSprite(180, 34);
		rocket.x = 100;
		rocket.y = 200;
	}

	/** Adds a bonus of the type and puts it on the rocket. */
	private void take(int type) {
		// The newest bonus sits at index n - 1 of the private array, which is read by reflection
		// because the test has no other handle on it.
		bonuses.addBonus(type);
		Bonus[] all = (Bonus[]) GameTest.field(bonuses, "bonuses");
		Bonus b = all[(Integer) GameTest.field(bonuses, "n") - 1];
		b.x = rocket.x;
		b.y = rocket.y;
		bonuses.checkCollision(rocket, false);
	}

	@Test
	public void fuelAddsThirtyUpToAHundredOnce() {
		rocket.life = 50;
		take(bonuses.TYPE_FUEL);
		assertEquals(80, rocket.life, 1e-9);
		// A second check with no new bonus leaves the fuel at 80, so a taken bonus counts only
		// once.
		bonuses.checkCollision(rocket, false);
		assertEquals(80, rocket.life, 1e-9);
		take(bonuses.TYPE_FUEL);
		// Here 80 + 30 would give 110, but the fuel is capped at 100.
		assertEquals(100, rocket.life, 1e-9);
		assertEquals(-1, bonuses.getBonus());
	}

	@Test
	public void powerFillsTheFuelForFiveSecondsNotCountingPauses() {
		rocket.life = 20;
		take(bonuses.TYPE_POWER);
		assertEquals(100, rocket.life, 1e-9);
		assertEquals(bonuses.TYPE_POWER, bonuses.getBonus());
		GameTest.idle(4000);
		bonuses.pause();
		GameTest.idle(10000);
		assertEquals(bonuses.TYPE_POWER, bonuses.getBonus());
		bonuses.resume();
		// By now 4000 + 900 = 4900 ms have passed outside the pause, so the 5000 ms power bonus is
		// still active. The 200 ms that follow take it to 5100 ms and end it.
		GameTest.idle(900);
		assertEquals(bonuses.TYPE_POWER, bonuses.getBonus());
		GameTest.idle(200);
		assertEquals(-1, bonuses.getBonus());
	}
}
