/*
 * Posted by startSteps with index 0; it passes its stored names and index to runStep.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.terminal;

class StepRunnable implements Runnable {
		final MovieScreen screen;
		final String[] steps;
		final int index;
		StepRunnable(MovieScreen screen,String[] steps,int index) {
			this.screen = screen;
			this.steps = steps;
			this.index = index;
		}
		public void run() {
			screen.runStep(steps,index);
		}
}
