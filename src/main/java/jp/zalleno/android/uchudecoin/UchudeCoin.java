/*
 * Game activity that loads the native "game" library when the class loads, holds itself in a
 * static field while alive, requests hardware acceleration on API 12 and above, and starts
 * ScoreCenter. onPause and onResume forward to NativeCodeAD, so the icon-ad panel on screen stops
 * loading and hides while paused and comes back on resume.
 */
package jp.zalleno.android.uchudecoin;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import java.lang.reflect.Field;

import jp.maru.android.nativecode.NativeCodeAD;
import jp.maru.scorecenter.ScoreCenter;

import org.cocos2dx.lib.Cocos2dxActivity;

public class UchudeCoin extends Cocos2dxActivity{

	static{
		System.loadLibrary("game");
	}
	/**
	 * This field hides Cocos2dxActivity.mActivity, which NativeCodeAD reads; the two are separate
	 * fields.
	 */
	public static Activity mActivity = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            Class<WindowManager.LayoutParams> classRef = WindowManager.LayoutParams.class;
            int hwAccl = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
            try {
                // The flag is read by name through reflection; if that fails, hwAccl keeps the
                // constant's value and is still applied.
                Field fieldFlag = classRef.getField("FLAG_HARDWARE_ACCELERATED");
                hwAccl = fieldFlag.getInt(classRef);
            } catch (NoSuchFieldException e) {
                } catch (IllegalAccessException e) {
                }
            this.getWindow().setFlags(hwAccl, hwAccl);
        }
        ScoreCenter sc = ScoreCenter.getInstance();
        sc.initialize(this.getApplicationContext());

		sc.setLogEnable(false);
        sc.setKeepViewCacheEnable(true);

		sc.hello();

	}
    @Override
    protected void onDestroy() {
    	super.onDestroy();
        mActivity = null;
    }
    @Override
    protected void onStart() {
        super.onStart();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // NativeCodeAD.initAst must have run before a panel is shown here, or astStatus stays 0
        // and nothing is touched.
        NativeCodeAD.pauseAst();
    }
    @Override
    protected void onResume() {
        super.onResume();
        NativeCodeAD.resumeAst();
    }
}
