/*
 * Gives list activities a ListView found by id listt on first use, plus a setter for its adapter.
 * The content view must be set before either method is called.
 */
package com.melvevan.spe.applock.vivek.applock;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melvevan.spe.R;

public abstract class BaseListActivity extends Activity {

	private ListView list;


	protected ListView getListView() {
		if(list == null) {
			list = (ListView)findViewById(R.id.listt);
		}
		return list;
	}

	protected void setListAdapter(ListAdapter adapter) {
		getListView().setAdapter(adapter);
	}

}
