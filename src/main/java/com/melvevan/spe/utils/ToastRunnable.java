/*
 * Shows a long toast for a formatted free-memory text: a generic all-done message when the text
 * starts with the digit 0, otherwise the new free-memory amount.
 */
package com.melvevan.spe.utils;

import android.content.Context;
import android.widget.Toast;

import com.melvevan.spe.R;

final class ToastRunnable
        implements Runnable
{
    final String message;
    final Context context;

    ToastRunnable(String message, Context context)
    {
        super();
        this.message = message;
        this.context = context;
    }

    public void run()
    {
        // 48 is the character '0'; the message must not be empty, because charAt(0) is read first.
        if (message.charAt(0) == 48)
        {
            // Duration 1 is Toast.LENGTH_LONG.
            Toast.makeText(context, this.context.getString(R.string.all_done), 1).show();
        }
        else
        {
            Toast.makeText(context, this.context.getString(R.string.new_free_memory) + ": " + message + ".", 1).show();
        }
    }
}
