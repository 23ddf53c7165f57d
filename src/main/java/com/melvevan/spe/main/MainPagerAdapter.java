/*
 * Feeds a fixed list of fragments to a ViewPager. getItem casts the element at a position to
 * Fragment, and getCount is the list size, so the list must hold only Fragment objects. The list
 * reference is kept as given, so later changes to it show in the pager.
 */
package com.melvevan.spe.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
	private List pages;

	public MainPagerAdapter(FragmentManager fm, List pages) {
		super(fm);
		this.pages = pages;
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) pages.get(position);
	}

	@Override
	public int getCount() {
		return pages.size();
	}
}
