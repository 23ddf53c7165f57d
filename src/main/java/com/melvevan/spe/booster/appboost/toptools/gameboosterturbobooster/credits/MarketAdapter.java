/*
 * ArrayAdapter that draws each MarketItem into a row inflated from the given layout, filling in
 * its icon, title and description. Rows are recycled: a new row stores a ViewHolder as its tag,
 * and a reused row takes its holder back from the tag. This way findViewById runs only once per
 * row.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.credits;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvevan.spe.R;

import java.util.ArrayList;

public class MarketAdapter extends ArrayAdapter {
    ArrayList items = null;
    int layoutResID;
    Context context;

    public MarketAdapter(Context context, int layoutResID, ArrayList items) {
        super(context, layoutResID, items);
        this.layoutResID = layoutResID;
        this.context = context;
        this.items = items;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View row = view;
        ViewHolder holder = null;
        if(row == null) {
            // The context must be an Activity, because its layout inflater is reached through a
            // cast.
            LayoutInflater inflater = ((Activity)context).getLayoutInflater();
            row = inflater.inflate(layoutResID, parent, false);
            holder = new ViewHolder();
            holder.icon = (ImageView)row.findViewById(R.id.mc_nativeAd_iconIV);
            holder.title = (TextView)row.findViewById(R.id.mc_nativeAd_mainTV);
            holder.description = (TextView)row.findViewById(R.id.mc_nativeAd_description);
            row.setTag(holder);
        } else {
            holder = (ViewHolder)row.getTag();
        }
        // items is the same list handed to the superclass, so rows added or removed through the
        // adapter are read here by position.
        MarketItem item = (MarketItem)items.get(position);
        holder.title.setText(item.title);
        holder.description.setText(item.description);
        holder.icon.setImageBitmap(item.icon);
        return row;
    }
}
