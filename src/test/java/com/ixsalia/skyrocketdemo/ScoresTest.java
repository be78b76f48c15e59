/*
 * Robolectric tests of the high scores. One seeds two stored scores, opens the scores screen,
 * checks the three top slots and taps until the screen closes. The other adds twelve scores
 * straight to ScoresManager and checks that only the best ten remain, highest first.
 */
package com.ixsalia.skyrocketdemo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class ScoresTest {
	private static boolean tap(Scores scores, float x, float y) {
		scores.onTouchEvent(GameTest.event(MotionEvent.ACTION_DOWN, x, y));
		return scores.isFinishing();
	}

	@Test
	public void scoresScreenShowsStoredScoresUntilBack() {
		// The scores are seeded before the activity is built, so the screen already finds them
		// when it is created.
		RuntimeEnvironment.getApplication().getSharedPreferences("SkyRocketPreferences", Context.MODE_PRIVATE)
				.edit().putLong("score1", 900).putLong("score2", 300).commit();
		Scores scores = Robolectric.buildActivity(Scores.class).setup().get();
		ScoresView view = (ScoresView) scores.findViewById(R.id.scores);
		view.draw(new Canvas());
		assertEquals(900, view.sm.scores[0]);
		assertEquals(300, view.sm.scores[1]);
		// A slot with no stored score reads as 0.
		assertEquals(0, view.sm.scores[2]);

		// A tap in the middle keeps the screen open. Only the bottom-left corner closes it.
		assertFalse(tap(scores, 400, 240));
		assertTrue(tap(scores, 50, 460));
	}

	@Test
	public void managerKeepsTheTenBestInDescendingOrder() {
		ScoresManager sm = new ScoresManager(RuntimeEnvironment.getApplication());
		for (long s : new long[] {5, 70, 30, 90, 10, 60, 20, 80, 40, 100, 50, 15}) sm.addScore(s);
		sm.readScores();
		// Of the twelve scores added, 5 and 10 fall below the top ten and are dropped. Only the
		// first ten array entries are compared.
		assertArrayEquals(new long[] {100, 90, 80, 70, 60, 50, 40, 30, 20, 15},
				Arrays.copyOf(sm.scores, 10));
	}
}
