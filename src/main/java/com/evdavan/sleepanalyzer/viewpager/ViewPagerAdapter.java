/*
 * Supplies the chart pages to a ViewPager. getCount returns totalPage, and getItem maps positions
 * 0 to 4 to a new LayoutOne, LayoutTwo, LayoutThree, LayoutFour or LayoutFive, passing the stored
 * context.
 */
package com.evdavan.sleepanalyzer.viewpager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class ViewPagerAdapter extends FragmentPagerAdapter
{ 
	public static int totalPage =5;
	private Context _context;

	public ViewPagerAdapter(Context context, FragmentManager fm) {
		super(fm);
		_context = context;
	}

	@Override
	public Fragment getItem(int position) {
		// Any position outside 0–4 returns this plain empty Fragment, so raising totalPage without
		// a matching case gives blank pages.
		Fragment f = new Fragment();
		switch (position) {
		case 0:
			f = LayoutOne.newInstance(_context);
			break;
		case 1:
			f = LayoutTwo.newInstance(_context);
			break;

		case 2:
			f = LayoutThree.newInstance(_context);
			break;
			
		case 3:
			f = LayoutFour.newInstance(_context);
			break;
			
		case 4: 
			f = LayoutFive.newInstance(_context);
			break;

		}
		return f;
	}

	@Override
	public int getCount() {
		return totalPage;
	}

}
