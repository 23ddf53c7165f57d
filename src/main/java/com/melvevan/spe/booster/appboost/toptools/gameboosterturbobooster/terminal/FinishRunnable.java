/*
 * Closes the screen after the list has been shown all at once. It always sets result code 1988
 * with a true "result" extra first.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.terminal;

import android.content.Intent;

class FinishRunnable implements Runnable {
		final MovieScreen screen;
		FinishRunnable(MovieScreen screen) {
			this.screen = screen;
		}
		public void run() {
			Intent intent = new Intent();
			intent.putExtra("result", true);
			screen.setResult(1988, intent);
			screen.finish();
		}
}
