/*
 * Closes the screen when the stepped sequence ends. It sets result code 1987 with a true "result"
 * extra only when runType is 1.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.terminal;

import android.content.Intent;

class CloseRunnable implements Runnable {
		final MovieScreen screen;
		CloseRunnable(MovieScreen screen) {
			this.screen = screen;
		}
		public void run() {
			if(screen.runType == 1){
	    		Intent intent = new Intent();
		        intent.putExtra("result", true);
		        screen.setResult(1987, intent);
	    	}
			screen.finish();
		}
}
