/*
 * Hosts the game screen: it starts the GameView with saved controller settings, adds an ad banner
 * in demo mode, and passes touches to the view, plus accelerometer readings when controller 2 is
 * chosen. Lifecycle callbacks pause the view and keep the sensor listener's registration in step
 * with the registered flag; finishGame unregisters the listener before closing.
 */
package com.ixsalia.skyrocketdemo;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

public class Game extends Activity implements SensorEventListener {
	
	private final boolean demo = true;
	PowerManager pm;
	PowerManager.WakeLock wl;
	private GameView game; 
 	SensorManager mSensorManager = null;
 	Sensor accelerometer = null;
 	boolean registered = false;
 	int controller = 0;
 	private AdView adView;  // Admob
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		setContentView(R.layout.game);
		
		if(demo)
		{
			adView = new AdView (this, AdSize.BANNER, "YOUR_AD_UNIT_ID"); 
			
			FrameLayout layout = (FrameLayout) findViewById(R.id.gameLayout);
			adView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
			layout.addView(adView);
		
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}

		getWindow().setBackgroundDrawableResource(R.drawable.bg);
		
		SharedPreferences settings = getSharedPreferences("SkyRocketPreferences", MODE_PRIVATE);
		mSensorManager = (SensorManager)getSystemService(Context.SENSOR_SERVICE);
		if(mSensorManager != null) accelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		// 0, 1 and 2 select controllers; a device without an accelerometer is forced to 0.
		controller = settings.getInt("controllerType", 0);
		if(accelerometer == null) controller = 0;
		
		game = (GameView) findViewById(R.id.game);		
		// Each controller keeps its own sensitivity key, defaulting to 0.5; a stored type outside
		// 0 to 2 leaves initGame uncalled.
		if(controller == 0) game.initGame(controller, settings.getFloat("controllerSensitivity0", 0.5f), 
				true);
		if(controller == 1) game.initGame(controller, settings.getFloat("controllerSensitivity1", 0.5f), 
				true);
		if(controller == 2) game.initGame(controller, settings.getFloat("controllerSensitivity2", 0.5f), 
				true);
		
	}
	
	public boolean onTouchEvent(MotionEvent event)
	{
		game = (GameView) findViewById(R.id.game);		
		int action = game.touchEvent(event);
		// A touchEvent result of 1 ends the activity; any other value keeps the game running.
		if(action == 1)
		{
			finishGame();
		}
		return true;
	}
	
	/**
	 * Pauses instead of calling super, so Back never closes the screen directly.
	 */
	public void onBackPressed()
	{
		game = (GameView) findViewById(R.id.game);
		game.pause();
	}
	
	protected void onPause()
	{
		super.onPause();
		game = (GameView) findViewById(R.id.game);
		game.pause();
    	// The registered flag keeps unregister and register paired across repeated pause/resume
    	// cycles.
    	if(registered)
    	{
    		mSensorManager.unregisterListener(this);
    		registered = false;
    	}
	}
	
	protected void onResume()
	{
		super.onResume();
    	if(!registered)
    	{
    		mSensorManager.registerListener(this,accelerometer,SensorManager.SENSOR_DELAY_GAME);
    		registered = true;
    	}
	}
	
	public void onDestroy()
	{
        // Destroy the AdView.
        if (adView != null) {
            adView.destroy();
        }
		game = (GameView) findViewById(R.id.game);		
		game.destroy();
		super.onDestroy();
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Readings arrive for every controller but reach the view only for controller 2.
	 */
	public void onSensorChanged(SensorEvent event) {
		game = (GameView) findViewById(R.id.game);
		if(controller == 2) game.motionEvent(event);
	}
	
	/**
	 * Unregisters the sensor before finish so no readings arrive while the activity closes.
	 */
	public void finishGame()
	{
		if(registered)
		{
    		Log.d("sensor","sensor unregistered");
    		mSensorManager.unregisterListener(this);
    		registered = false;
		}
    	finish();
	}

}
