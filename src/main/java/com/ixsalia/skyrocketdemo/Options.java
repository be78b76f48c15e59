/*
 * Hosts the options screen and keeps its choices in the SkyRocketPreferences shared preferences.
 * onCreate reads the controller type and three per-controller sensitivities and hands them, with
 * this activity, to OptionsView.init. The view calls back setSensitivity when a finger lifts,
 * while onTouchEvent stores whichever controller the view reports as selected.
 */
package com.ixsalia.skyrocketdemo;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;

public class Options extends Activity {
	OptionsView options;
	
	@Override
    public void onCreate(Bundle savedInstance) {
    	super.onCreate(savedInstance);
		setContentView(R.layout.options);
		
		getWindow().setBackgroundDrawableResource(R.drawable.bg);
		
		SharedPreferences settings = getSharedPreferences("SkyRocketPreferences", MODE_PRIVATE);
		
		options = (OptionsView) findViewById(R.id.options);
		
		// The defaults 0.3, 0.4 and 0.5 apply until a value has been saved; the floats are widened
		// to doubles for the view.
		double[] sens = {settings.getFloat("controllerSensitivity0", 0.3f),
				settings.getFloat("controllerSensitivity1", 0.4f),
				settings.getFloat("controllerSensitivity2", 0.5f)};
		
		options.init(settings.getInt("controllerType", 0), sens, this);
        
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		SharedPreferences settings = getSharedPreferences("SkyRocketPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		
		// The view returns 3 for the back button and the selected index 0–2 otherwise, so every
		// other touch, moves included, rewrites controllerType.
		int action = options.TouchEvent(event);
		if (action == 3) this.finish();
		else editor.putInt("controllerType", action);
		
		editor.commit();
		return true;
	}
	
	public void setSensitivity(int index, double sensitivity) {
		SharedPreferences settings = getSharedPreferences("SkyRocketPreferences", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
		
		// An index outside 0–2 writes nothing, and the commit then saves an empty edit.
		if (index == 0) editor.putFloat("controllerSensitivity0", (float)sensitivity);
		if (index == 1) editor.putFloat("controllerSensitivity1", (float)sensitivity);
		if (index == 2) editor.putFloat("controllerSensitivity2", (float)sensitivity);
		
		editor.commit();
	}
}
