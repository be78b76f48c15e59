/*
 * A Robolectric test of the options screen. Taps along the top row pick a controller type, and
 * horizontal drags set that controller's sensitivity. Both values are written at once to the
 * shared preferences, under a key per controller, where the test reads them back.
 */
package com.ixsalia.skyrocketdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class OptionsTest {
	private Options options;

	private void touch(int action, float x, float y) {
		options.onTouchEvent(GameTest.event(action, x, y));
	}

	/**
	 * Down, move and up make one full drag, and only where it ends is checked.
	 */
	private void drag(float from, float to, float y) {
		touch(MotionEvent.ACTION_DOWN, from, y);
		touch(MotionEvent.ACTION_MOVE, to, y);
		touch(MotionEvent.ACTION_UP, to, y);
	}

	@Test
	public void controllerAndSensitivityAreStored() {
		options = Robolectric.buildActivity(Options.class).setup().get();
		SharedPreferences prefs = options.getSharedPreferences("SkyRocketPreferences", Context.MODE_PRIVATE);
		options.findViewById(R.id.options).draw(new Canvas());

		// A tap at 400, 70 selects controller 1.
		touch(MotionEvent.ACTION_DOWN, 400, 70);
		assertEquals(1, prefs.getInt("controllerType", 0));
		// The tests expect a drag ending at 790 to store 1, one ending at 10 to store 0, and one
		// ending at 400 to store 0.5.
		drag(400, 790, 200);
		assertEquals(1f, prefs.getFloat("controllerSensitivity1", -1), 1e-6);
		drag(400, 10, 200);
		assertEquals(0f, prefs.getFloat("controllerSensitivity1", -1), 1e-6);
		// Only the selected controller's key is written, so controller 0's key never appears.
		assertFalse(prefs.contains("controllerSensitivity0"));

		// A tap at 640, 70 selects controller 2. The drag then sets that controller's sensitivity,
		// not controller 1's.
		touch(MotionEvent.ACTION_DOWN, 640, 70);
		drag(80, 400, 300);
		assertEquals(2, prefs.getInt("controllerType", 0));
		assertEquals(0.5f, prefs.getFloat("controllerSensitivity2", -1), 1e-6);

		assertFalse(options.isFinishing());
		// A tap at the bottom-left corner closes the screen.
		touch(MotionEvent.ACTION_DOWN, 50, 460);
		assertTrue(options.isFinishing());
	}
}
