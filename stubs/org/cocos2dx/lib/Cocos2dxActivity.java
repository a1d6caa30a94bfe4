/*
 * Stand-in for the Cocos2d-x engine's activity, which can't be had here. It holds no game view:
 * it keeps itself in mActivity and makes the FrameLayout mMainContainer its content view, so that
 * views can be laid over the game.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {

	public static Cocos2dxActivity mActivity = null;
	public static FrameLayout mMainContainer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mMainContainer = new FrameLayout(this);
		setContentView(mMainContainer);
	}
}
