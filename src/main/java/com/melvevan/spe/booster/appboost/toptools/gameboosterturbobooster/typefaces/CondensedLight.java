/*
 * TextView that sets the Roboto-Regular.ttf asset font in each of its three constructors, loading
 * a new Typeface for every view created.
 */
package com.melvevan.spe.booster.appboost.toptools.gameboosterturbobooster.typefaces;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class CondensedLight extends TextView {

	public CondensedLight(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		applyTypeface();
	}

	public CondensedLight(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyTypeface();
	}

	public CondensedLight(Context context) {
		super(context);
		applyTypeface();
	}
	
	private void applyTypeface(){
		setTypeface(Typeface.createFromAsset(getContext().getAssets(), "Roboto-Regular.ttf"));
	}

}
