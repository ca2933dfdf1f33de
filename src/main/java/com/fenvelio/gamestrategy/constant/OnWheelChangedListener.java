package com.fenvelio.gamestrategy.constant;

import com.fenvelio.gamestrategy.constom.WheelView;

/**
 * 滚轮选中项改变的监听
 */
public interface OnWheelChangedListener {

	/**
	 * 选中项从 oldValue 变为 newValue（均为下标）
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
