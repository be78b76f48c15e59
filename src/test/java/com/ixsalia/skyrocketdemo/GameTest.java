/*
 * End-to-end Robolectric tests of the Game activity on an 800 by 480 landscape screen. Each test
 * writes the controller type to the preferences, builds the activity, and drives GameView through
 * touches, accelerometer events and looper time. The tests call draw with a bare Canvas to run one
 * game frame and read private view fields by reflection. The numbers they expect show a score of
 * 1/24 point per ms and a fuel drain of 0.004 per ms, so a full tank of 100 lasts 25000 ms.
 * GAME_STATE is 0 while playing, 1 when paused and 2 when the game is over.
 */
package com.ixsalia.skyrocketdemo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.TimeUnit;

import com.google.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

/**
 * At mdpi, one dp is one pixel, so the touch coordinates below are screen pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public class GameTest {
	private ActivityController<Game> controller;
	private Game game;
	private GameView view;
	private Sprite rocket;
	private SharedPreferences prefs;
	private SensorManager sensors;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
		Context app = RuntimeEnvironment.getApplication();
		prefs = app.getSharedPreferences("SkyRocketPreferences", Context.MODE_PRIVATE);
		sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
	}

	/**
	 * The preference and the optional accelerometer are set before the activity is built, since
	 * setup runs onCreate and the activity reads its controller then.
	 */
	private void start(int controllerType, boolean accelerometer) {
		prefs.edit().putInt("controllerType", controllerType).commit();
		if (accelerometer) shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		controller = Robolectric.buildActivity(Game.class).setup();
		game = controller.get();
		view = (GameView) game.findViewById(R.id.game);
		rocket = (Sprite) field(view, "pg");
		frame();
	}

	/**
	 * Only fields declared on o's own class are found, not inherited ones. Any reflection failure
	 * becomes an AssertionError so the test fails.
	 */
	static Object field(Object o, String name) {
		try {
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private double score() {
		return (Double) field(view, "score");
	}

	private int state() {
		return (Integer) field(view, "GAME_STATE");
	}

	/**
	 * One draw call advances the game by one frame, and score, fuel and collisions are updated
	 * there.
	 */
	private void frame() {
		view.draw(new Canvas());
	}

	/**
	 * Moves the main looper's clock forward, running any delayed messages that fall due, such as
	 * redraws and bonus timers.
	 */
	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
	}

	/** A touch at screen point x, y, as the activities get it. */
	static MotionEvent event(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		return MotionEvent.obtain(t, t, action, x, y, 0);
	}

	private void touch(int action, float x, float y) {
		game.onTouchEvent(event(action, x, y));
	}

	/** Presses on the rocket and moves the finger by dx, dy. */
	private void dragRocket(float dx, float dy) {
		// The offset 10, 5 puts the press inside the rocket.
		float x = (float) rocket.x + 10, y = (float) rocket.y + 5;
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + dx, y + dy);
	}

	@Test
	public void touchDragScoresDrainsFuelAndDragsTheRocket() {
		start(0, false);
		double score = score(), life = rocket.life;
		idle(2400);
		frame();
		// 2400 ms gives 2400 / 24 = 100 points and 2400 * 0.004 = 9.6 fuel.
		assertEquals(score + 100, score(), 1e-6);
		assertEquals(life - 9.6, rocket.life, 1e-6);

		double y = rocket.y;
		dragRocket(100, 100);
		// The rocket starts at x 0 and moves by the finger's full offset.
		assertEquals(100, rocket.x, 1e-6);
		assertEquals(y + 100, rocket.y, 1e-6);
		touch(MotionEvent.ACTION_UP, 110, (float) y + 105);
		// After the finger lifts, moves no longer drag the rocket.
		touch(MotionEvent.ACTION_MOVE, 300, (float) y + 105);
		assertEquals(100, rocket.x, 1e-6);
	}

	@Test
	public void analogStickPushesTheRocket() {
		start(1, true);
		touch(MotionEvent.ACTION_DOWN, 400, 240);
		// The stick is pressed at 400, 240 and pushed 30 to the right. After two moves the rocket
		// is at x 5, each frame adds another 5, and once the finger lifts further moves push
		// nothing.
		touch(MotionEvent.ACTION_MOVE, 430, 240);
		touch(MotionEvent.ACTION_MOVE, 430, 240);
		assertEquals(5, rocket.x, 1e-6);
		frame();
		assertEquals(10, rocket.x, 1e-6);
		touch(MotionEvent.ACTION_UP, 430, 240);
		touch(MotionEvent.ACTION_MOVE, 500, 240);
		assertEquals(10, rocket.x, 1e-6);
	}

	private void tilt(float x, float y) {
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {x, y, 9.8f}).build());
	}

	@Test
	public void motionTiltsTheRocketFromItsFirstReading() {
		start(2, true);
		double y = rocket.y;
		// The first reading only sets the rest position. The second changes sensor x by 1 and
		// sensor y by 2, and the test expects sensor y to move the rocket along screen x and
		// sensor x along screen y, each scaled by 5.1: x becomes 10.2 and y rises by 5.1.
		tilt(3, 5);
		assertEquals(0, rocket.x, 1e-6);
		assertEquals(y, rocket.y, 1e-6);
		tilt(4, 7);
		assertEquals(2 * 0.51 * 10, rocket.x, 1e-4);
		assertEquals(y + 0.51 * 10, rocket.y, 1e-4);
	}

	@Test
	public void motionWithoutAnAccelerometerFallsBackToTouchDrag() {
		start(2, false);
		// With no accelerometer present, motion control falls back to controller 0, touch drag.
		assertEquals(0, game.controller);
		dragRocket(50, 0);
		assertEquals(50, rocket.x, 1e-6);
	}

	@Test
	public void pauseFreezesScoreAndFuelUntilBack() {
		start(0, false);
		double score = score(), life = rocket.life;
		idle(1200);
		// A tap at the bottom-right corner pauses the game, and the 10000 ms spent paused adds
		// neither score nor drain.
		touch(MotionEvent.ACTION_DOWN, 780, 460);
		assertEquals(1, state());
		idle(10000);
		frame();
		touch(MotionEvent.ACTION_DOWN, 300, 240);
		assertEquals(0, state());
		frame();
		// Only the 1200 ms of play count: 1200 / 24 = 50 points and 1200 * 0.004 = 4.8 fuel.
		assertEquals(score + 50, score(), 1e-6);
		assertEquals(life - 4.8, rocket.life, 1e-6);

		// Back pauses instead of leaving, and a tap at 520, 240 on the pause screen then finishes
		// the activity.
		game.onBackPressed();
		assertEquals(1, state());
		assertFalse(game.isFinishing());
		touch(MotionEvent.ACTION_DOWN, 520, 240);
		assertTrue(game.isFinishing());
	}

	@Test
	public void emptyFuelEndsTheGameAndStoresTheScore() {
		prefs.edit().putLong("score1", 500).commit();
		start(0, false);
		// 26000 ms is longer than the 25000 ms a full tank lasts, so the game ends.
		idle(26000);
		frame();
		assertEquals(2, state());
		long score = (long) Math.floor(score());
		assertTrue(score > 1000);
		// The new score becomes the best, and the seeded 500 moves down to second place.
		assertEquals(score, prefs.getLong("score1", 0));
		assertEquals(500, prefs.getLong("score2", 0));
		assertTrue((Boolean) field(view, "newHS"));

		// A tap at 300, 240 on the game-over screen starts again with score 0, full fuel and newHS
		// cleared. A second run of the same length doesn't set newHS again.
		touch(MotionEvent.ACTION_DOWN, 300, 240);
		assertEquals(0, state());
		assertEquals(0, score(), 1e-6);
		assertEquals(100, rocket.life, 1e-6);
		assertFalse((Boolean) field(view, "newHS"));
		idle(26000);
		frame();
		assertEquals(2, state());
		assertFalse((Boolean) field(view, "newHS"));
		touch(MotionEvent.ACTION_DOWN, 520, 240);
		assertTrue(game.isFinishing());
	}

	/** Starts a game, flies the rocket into a bad cloud and returns the rain it brings. */
	private Object badCloudRain() {
		start(0, false);
		// Solid frames are needed because SVG frames draw nothing under Robolectric, and then no
		// pixel of the rocket would collide.
		EnemiesTest.solidFrames(rocket);
		Enemies enemies = (Enemies) field(view, "enemies");
		EnemiesTest.hit(enemies, enemies.TYPE_BADCLOUD, rocket);
		frame();
		return field(view, "mRain");
	}

	@Test
	public void badCloudBringsRainAndABirdEndsTheGame() {
		Object rain = badCloudRain();
		assertTrue((Boolean) field(rain, "raining"));
		// After 5000 ms the rain has stopped and the game is still running. A bird1 hit then ends
		// it.
		idle(5000);
		frame();
		assertFalse((Boolean) field(rain, "raining"));
		assertEquals(0, state());

		Enemies enemies = (Enemies) field(view, "enemies");
		EnemiesTest.hit(enemies, enemies.TYPE_BIRD1, rocket);
		frame();
		assertEquals(2, state());
	}

	@Test
	public void runningDryInTheRainAndRetryingLetsTheRainMoveAgain() {
		Object rain = badCloudRain();
		// Fuel 1 lasts 1 / 0.004 = 250 ms, so 500 ms runs the tank dry while it is still raining.
		// A retry puts the rain's state back to 0.
		rocket.life = 1;
		idle(500);
		frame();
		assertEquals(2, state());
		assertTrue((Boolean) field(rain, "raining"));
		touch(MotionEvent.ACTION_DOWN, 300, 240);
		assertEquals(0, field(rain, "state"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void rainDrawsTheLineAfterARetiredOneAndRetiresLinesBelowTheScreen() {
		Rain rain = new Rain(800, 480);
		rain.addLine(0.5, 0);
		rain.addLine(0.5, 0);
		rain.addLine(1.5, 0);
		List<Rain.Line> lines = (List<Rain.Line>) field(rain, "lines");
		Rain.Line retired = lines.get(0), next = lines.get(1), outside = lines.get(2);
		// The first line is retired by hand and the third given a small negative velocityY. The
		// test expects the second line to be drawn anyway, and the third to be retired once 2000
		// ms pass.
		retired.drawable = false;
		outside.velocityY = -0.001;
		rain.startRaining();
		rain.draw(new Canvas());
		assertTrue(next.drawed);
		idle(2000);
		rain.draw(new Canvas());
		assertFalse(outside.drawable);
		rain.destroy();
	}

	@Test
	public void aSecondViewSizeReleasesTheFirstLoopAndRain() throws InterruptedException {
		start(0, false);
		MediaPlayer loop = view.loopMP;
		Thread rain = (Thread) field(field(view, "mRain"), "worker");
		// Laying the view out at a new size releases the old loop player, so its shadow reaches
		// END, and starts a playing one. It also lets the old rain's worker thread end within a
		// second.
		view.layout(0, 0, 640, 400);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(loop).getState());
		assertTrue(view.loopMP.isPlaying());
		rain.join(1000);
		assertFalse(rain.isAlive());
	}

	@Test
	public void demoBannerSitsInTheGameLayoutUntilDestroy() throws InterruptedException {
		start(0, false);
		FrameLayout layout = (FrameLayout) game.findViewById(R.id.gameLayout);
		// The game view is child 0, and the banner is added as child 1.
		assertEquals(2, layout.getChildCount());
		assertTrue(layout.getChildAt(1) instanceof AdView);
		MediaPlayer loop = view.loopMP;
		assertTrue(loop.isPlaying());
		Thread rain = (Thread) field(field(view, "mRain"), "worker");
		// Destroying the activity releases the loop player, ends the rain worker and leaves no
		// redraw message 0 queued.
		controller.pause().stop().destroy();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(loop).getState());
		rain.join(1000);
		assertFalse(rain.isAlive());
		idle(100);
		assertFalse(((Handler) field(view, "mRedrawHandler")).hasMessages(0));
	}
}
