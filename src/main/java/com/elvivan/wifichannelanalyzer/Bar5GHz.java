package com.elvivan.wifichannelanalyzer;

import android.content.Context;
import android.util.AttributeSet;

/**
 *  This class is a Bar representing channel from 5 GHz, which always has only one way to react to routerCount.
 */
public class Bar5GHz extends Bar {

	public Bar5GHz(Context context, AttributeSet attrs) {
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
		// Zero routers leave the bar collapsed at 0.
		float movingAmount = 0.f;
		// Five or more routers fill the bar. For example, 2 routers give 0.4 and 7 give 1.0.
		if (routerCount < 5 && routerCount > 0) {
			movingAmount = routerCount / 5.f;
		} else if (routerCount > 0) {
			movingAmount = 1.f;
		}
		this.animateBar(movingAmount);
	}

}
