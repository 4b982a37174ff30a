package com.elvivan.wifichannelanalyzer;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This class is a Bar representing channel from 2.4 GHz, which always has only one way to react to routerCount.
 */
public class Bar24GHz extends Bar {

	public Bar24GHz(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 *  This method determines scaling value and calls super class Bar`s animateBar() method to update position of a bar.
	 *  Should be called only from BarGraph class.
	 *  @param routerCount defines router count for certain channel.
     */
	@Override
	public void updateRouterCount(int routerCount) {
		if (routerCount < 0)
			throw new IllegalArgumentException("routerCount cannot be negative.");
		// The scale grows linearly and ten or more routers fill the bar. For example, 3 routers
		// give 0.3 and 12 give 1.0.
		float movingAmount = (routerCount<10) ? routerCount / 10.f : 1.f;
		this.animateBar(movingAmount);
	}

}
