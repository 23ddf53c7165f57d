/*
 * Posted by runStep with the next index; running it calls runStep again, which either continues or
 * ends the sequence.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.terminal;

class NextStepRunnable implements Runnable {
		final MovieScreen screen;
		final String[] steps;
		final int index;
		NextStepRunnable(MovieScreen screen,String[] steps,int index) {
			this.screen = screen;
			this.steps = steps;
			this.index = index;
		}
		public void run() {
			screen.runStep(steps,index);
		}
}
