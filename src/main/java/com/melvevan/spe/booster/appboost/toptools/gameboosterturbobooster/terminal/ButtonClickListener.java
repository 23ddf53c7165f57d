/*
 * Holds a MovieScreen reference so a button click can check whether that screen's step sequence
 * has finished.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.terminal;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {
	final MovieScreen screen;
	ButtonClickListener(MovieScreen movieScreen) {
		this.screen = movieScreen;
	}
	public void onClick(View v) {
		
		if(!screen.finished){
			
		}
		
	}
}
