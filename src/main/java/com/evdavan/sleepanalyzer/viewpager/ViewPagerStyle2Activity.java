package com.evdavan.sleepanalyzer.viewpager;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.evdavan.sleepanalyzer.R;

/**
 * Landscape chart screen opened by GraphFragment: the five ViewPagerAdapter pages in a pager.
 */
public class ViewPagerStyle2Activity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.viewpager_style2);
		ViewPager pager = findViewById(R.id.pager);
		pager.setAdapter(new ViewPagerAdapter(this, getSupportFragmentManager()));
	}
}
