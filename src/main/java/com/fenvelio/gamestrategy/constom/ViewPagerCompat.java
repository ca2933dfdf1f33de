/*
 * ViewPager subclass with only the code and XML-inflation constructors, so it can be named in
 * layouts; it adds no behaviour of its own.
 */
package com.fenvelio.gamestrategy.constom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 首页与攻略专栏的翻页控件(布局中使用)
 */
public class ViewPagerCompat extends ViewPager {

	public ViewPagerCompat(Context context) {
		super(context);
	}

	public ViewPagerCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
