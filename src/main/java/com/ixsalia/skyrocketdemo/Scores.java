/*
 * Shows the high-score screen over the background image and closes the activity when the view
 * reports a touch on its back button.
 */
package com.ixsalia.skyrocketdemo;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

public class Scores extends Activity {
	private ScoresView scores;
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.scores);
		getWindow().setBackgroundDrawableResource(R.drawable.bg);
	}
	
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	scores = (ScoresView)findViewById(R.id.scores);
    	
    	int action = scores.TouchEvent(event);
    	
    	if (action == 1) finish();
    	
    	return true;
    }
}
