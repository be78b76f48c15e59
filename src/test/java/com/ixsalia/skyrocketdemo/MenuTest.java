/*
 * A Robolectric test of the main menu on an 800 by 480 landscape screen. It taps each button and
 * checks which activity each tap starts, or that the tap closes the menu. At the end it checks
 * that destroying the menu leaves no redraw message queued.
 */
package com.ixsalia.skyrocketdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class MenuTest {
	private Class<?> tap(Main main, float x, float y) {
		main.onTouchEvent(GameTest.event(MotionEvent.ACTION_DOWN, x, y));
		// getNextStartedActivity removes the intent it returns, so each tap sees only the activity
		// it started itself, and null means none.
		Intent next = shadowOf(main).getNextStartedActivity();
		return next == null ? null : shadowOf(next).getIntentClass();
	}

	@Test
	public void menuButtonsOpenTheirScreens() {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		MainView view = (MainView) main.findViewById(R.id.menu);
		assertTrue(view.READY);
		// One second passes and one frame is drawn before the taps.
		GameTest.idle(1000);
		view.draw(new Canvas());

		assertEquals(Game.class, tap(main, 160, 430));
		assertEquals(Options.class, tap(main, 400, 430));
		assertEquals(Scores.class, tap(main, 700, 20));
		// A tap in the middle starts nothing and leaves the menu open, while the one at 640, 430
		// starts nothing but finishes it.
		assertNull(tap(main, 400, 200));
		assertFalse(main.isFinishing());
		assertNull(tap(main, 640, 430));
		assertTrue(main.isFinishing());
		controller.pause().stop().destroy();
		assertFalse(((Handler) GameTest.field(view, "mRedrawHandler")).hasMessages(0));
	}
}
