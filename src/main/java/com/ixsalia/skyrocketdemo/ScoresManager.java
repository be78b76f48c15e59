/*
 * Keeps the top ten scores in private shared preferences under the keys score1 to score10, and
 * missing keys read as 0. addScore reloads them, places the new score in an eleventh slot, sorts
 * all eleven in descending order and writes back the first ten, so the lowest one drops out.
 */
package com.ixsalia.skyrocketdemo;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public final class ScoresManager {
	ContextWrapper cw;
	SharedPreferences settings;
	public long[] scores;
	
	ScoresManager(Context context) {
		cw = new ContextWrapper(context);
		settings = cw.getSharedPreferences("SkyRocketPreferences", Context.MODE_PRIVATE);
		scores = new long[11];
	}
	
	public void readScores() {
		scores[0] = settings.getLong("score1", 0);
		scores[1] = settings.getLong("score2", 0);
		scores[2] = settings.getLong("score3", 0);
		scores[3] = settings.getLong("score4", 0);
		scores[4] = settings.getLong("score5", 0);
		scores[5] = settings.getLong("score6", 0);
		scores[6] = settings.getLong("score7", 0);
		scores[7] = settings.getLong("score8", 0);
		scores[8] = settings.getLong("score9", 0);
		scores[9] = settings.getLong("score10", 0);
	}
	
	public void addScore(long s) {
		readScores();
		scores[10] = s;
		
		// Ten bubble passes over eleven slots are enough. For example, with stored 50, 40, 30 and
		// so on, adding 45 moves it to index 1 and pushes the old tenth into slot 10, which is not
		// saved.
		for (int i=0; i<10; i++) {
			for (int j=0; j<10; j++) {
				if (scores[j] < scores[j+1]) {
					long temp = scores[j];
					scores[j] = scores[j+1];
					scores[j+1] = temp;
				}
			}
		}
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putLong("score1", scores[0]); 
		editor.putLong("score2", scores[1]);
		editor.putLong("score3", scores[2]);
		editor.putLong("score4", scores[3]);
		editor.putLong("score5", scores[4]);
		editor.putLong("score6", scores[5]);
		editor.putLong("score7", scores[6]);
		editor.putLong("score8", scores[7]);
		editor.putLong("score9", scores[8]);
		editor.putLong("score10", scores[9]);
		editor.commit();
	}
}
