/*
 * Runs the main menu: on creation the layout's MainView is looked up and initialised, and every
 * touch is handed to that view, whose returned code either starts the game, options or scores
 * screen or closes this activity.
 */
package com.ixsalia.skyrocketdemo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

public class Main extends Activity {
	private MainView menu;
	
	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		setContentView(R.layout.main);
		getWindow().setBackgroundDrawableResource(R.drawable.bg);
		
		menu = (MainView) findViewById(R.id.menu);
		menu.initMenu();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 1 play, 2 options, 3 exit, 4 scores, 0 nothing.
		int action = menu.TouchEvent(event);
		if (action == 1) startActivity(new Intent(this, Game.class));
		if (action == 2) startActivity(new Intent(this, Options.class));
		if (action == 3) finish();
		if (action == 4) startActivity(new Intent(this, Scores.class));
		
		// Returning true marks every touch as handled, including code 0, which does nothing.
		return true;
	}
}
