package com.elvivan.wifichannelanalyzer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * This is an abstract class. 
 * A Bar object is a vertical stripe which reacts to the Wi-Fi environment around it. 
 */
public abstract class Bar extends View {

	/**
	 * Current horizontal scale. It is 0 after the initial collapse, and each new animation starts
	 * from it, so the bar grows or shrinks from where it stands.
	 */
	private float prevX = 0.0f;
	/**
	 * Kept here because the view does not report which resource its background came from. It stays
	 * 0 until the first background is set.
	 */
	private int drawableId;

	/**
	 * Constructor of the Bar class.
	 * @param context lets Bar access its resources.
	 * @param attrs defines all of its appearance and layout parameters.
	 */
	public Bar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setVisibility(View.GONE);
		// Collapse the bar instantly; it is shown with its background once this animation ends.
		ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 1);
		animation.setDuration(0);
		animation.setFillAfter(true);
		Animation.AnimationListener animationListener = new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Bar.this.setVisibility(View.VISIBLE);
				setBarBackground(R.drawable.bar);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		};
		animation.setAnimationListener(animationListener);
		this.startAnimation(animation);
	}

	/**
	 * This method updates routerCount value. Should be called only from BarGraph class.
	 * @param routerCount value of routers on certain channel.
	 */
	public abstract void updateRouterCount(int routerCount);

	/**
	 * This method sets background drawable.
	 * @param drawableId defines which drawable to set.
	 */
	void setBarBackground(int drawableId) {
		this.setBackgroundResource(drawableId);
		this.drawableId = drawableId;
	}

	/**
	 * This method returns id of current drawable.
	 * @return current drawable id.
	 */
	int getBackgroundId() {
		return drawableId;
	}

	/**
	 * This method updates position of Bar object by animating it`s scaling.
	 * @param relativeValue is the value from 0.0 to 1.0 which represents new position of Bar object
	 */
	void animateBar(float relativeValue) {
		// An unchanged value starts no new animation, so the previous filled scale stays in place.
		if (prevX == relativeValue)
			return;
		// Scales along X only. For example, going from 0.3 to 0.5 widens the bar over 500 ms, and
		// the fill keeps it at 0.5 afterwards.
		ScaleAnimation animation = new ScaleAnimation(prevX, relativeValue, 1, 1);
		animation.setDuration(500);
		animation.setFillAfter(true);
		this.startAnimation(animation);
		prevX = relativeValue;
	}
}
