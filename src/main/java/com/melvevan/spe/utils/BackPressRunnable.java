/*
 * Delayed task that performs the back press for the BackPressClickListener it holds, and does
 * nothing when that listener has no activity.
 */
package com.melvevan.spe.utils;

class BackPressRunnable implements Runnable
{
    final BackPressClickListener clickListener;

    BackPressRunnable(BackPressClickListener backPressClickListener)
    {
        super();
        this.clickListener = backPressClickListener;
    }

    public void run()
    {
        if (clickListener.activity != null)
        {
            clickListener.activity.onBackPressed();
        }
    }
}
