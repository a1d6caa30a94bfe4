/*
 * Stand-in for the score service, which can't be had here. It keeps no scores and reaches no
 * server: each call only lets UchudeCoin's start run.
 */
package jp.maru.scorecenter;

import android.content.Context;

public class ScoreCenter {

	private static ScoreCenter instance = null;

	public static ScoreCenter getInstance() {
		if (instance == null) {
			instance = new ScoreCenter();
		}
		return instance;
	}

	public void initialize(Context context) {
	}

	public void setLogEnable(boolean logEnable) {
	}

	public void setKeepViewCacheEnable(boolean keepViewCacheEnable) {
	}

	public void hello() {
	}
}
