package com.melvevan.spe.main;

import android.support.v4.app.ai;
import android.support.v4.app.x;

import java.util.List;

public class MainPagerAdapter extends ai {
	private List pages;

	public MainPagerAdapter(x fm, List pages) {
		super(fm);
		this.pages = pages;
	}

	@Override
	public android.support.v4.app.n a(int position) {
		return (android.support.v4.app.n) pages.get(position);
	}

	@Override
	public int b() {
		return pages.size();
	}
}
