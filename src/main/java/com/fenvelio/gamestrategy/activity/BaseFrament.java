/*
 * Fragment base with an empty click handler, so subclasses can register themselves as listener and
 * override only what they handle.
 */
package com.fenvelio.gamestrategy.activity;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment基类, 接收点击
 */
public class BaseFrament extends Fragment implements View.OnClickListener {

	@Override
	public void onClick(View v) {
	}
}
