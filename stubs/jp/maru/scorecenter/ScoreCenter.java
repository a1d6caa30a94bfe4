/*
 * Stand-in for the score service, which can't be had here. It keeps no scores and reaches no
 * server; hello() only logs the greeting when logging is on.
 */
package jp.maru.scorecenter;

import android.content.Context;
import android.util.Log;

public class ScoreCenter {

	private static ScoreCenter instance = null;
	private boolean logEnable = true;

	public static ScoreCenter getInstance() {
		if (instance == null) {
			instance = new ScoreCenter();
		}
		return instance;
	}

	public void initialize(Context context) {
	}

	public void setLogEnable(boolean logEnable) {
		this.logEnable = logEnable;
	}

	public void setKeepViewCacheEnable(boolean keepViewCacheEnable) {
	}

	public void hello() {
		if (logEnable) {
			Log.i("ScoreCenter", "hello");
		}
	}
}
