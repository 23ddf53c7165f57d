/*
 * Shows each text entry of MovieScreen's list in a newly inflated row, using the command-prompt
 * font from the assets.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.terminal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.melvevan.spe.R;

import java.util.ArrayList;

public class MovieListAdapter extends ArrayAdapter {

    /**
     * Static and replaced by every constructor call, so getView reads from the list most recently
     * passed to any instance.
     */
    static ArrayList items;
    int layoutId;
    Context ctx;

    public MovieListAdapter(Context context, int textViewResourceId,
            ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.layoutId = textViewResourceId;
        this.ctx = context;
        MovieListAdapter.items = objects;

    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // The recycled view v is ignored, and every call inflates a new row. The context must be
        // an Activity for this cast to work.
        View row = ((Activity)ctx).getLayoutInflater().inflate(layoutId, parent,false);
        TextView tv = (TextView) row.findViewById(R.id.text);
        Typeface tf = Typeface.createFromAsset(ctx.getAssets(), "windows_command_prompt.ttf");  
        tv.setTypeface(tf);
        // Entries are cast to CharSequence, so the list must hold only text.
        tv.setText((CharSequence) items.get(position));
        return row;
    }

}
