/*
 * Manages ad views laid over a Cocos2d-x activity: a banner and two icon-ad panels, "top" and
 * "result", held by a lazily created singleton. One static FrameLayout, sized to the game's
 * 640×1024 design area scaled to the screen and centered, holds all of them and is attached to the
 * activity's main container. Most static entry points post their work to the UI thread, and
 * initADynamic and initAst must run before the matching display, pause and resume calls, which
 * read the views and loaders without null checks. astStatus records which icon panel is shown (0
 * none, 1 top, 2 result), so pauseAst and resumeAst can stop and restart it with the activity.
 * Icon content from a loader is written into that loader's panel.
 */
package jp.maru.android.nativecode;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.business_model.AdmobModel;
import com.taikon.kupao.R;

import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconHandler;
import jp.maru.mrd.IconLoader;

import org.cocos2dx.lib.Cocos2dxActivity;

public class NativeCodeAD implements IconHandler<Integer>{

	/**
	 * Created by sharedManager and cleared by releaseSharedManager; a call after release builds a
	 * fresh instance with no views or loaders.
	 */
	private static NativeCodeAD _instance           = null;
	/**
	 * Built once by getViewContainer and kept across releaseSharedManager.
	 */
	private static FrameLayout _viewContainer       = null;

	private FrameLayout _adView;                    // 広告の　表示ビュー
	private IconLoader<Integer> _iconLoader;        // ICON AD の Loader
	private IconLoader<Integer> _iconLoaderForResult;  // ICON AD の Loader
	private ViewGroup _iconLayout;                  // ICON AD の layout parent object
	private ViewGroup _iconLayoutForResult;            // ICON AD の layout parent object
	/**
	 * Half the screen width (landscape) or height (portrait) left over after fitting the design
	 * area; set only in the constructor.
	 */
	private int _marginW = 0;
	private int _marginH = 0;

	/**
	 * Design size in portrait; width and height swap in landscape.
	 */
	private static int DESIGN_RESOLUTION_SIZE_WIDTH  = 640;
	private static int DESIGN_RESOLUTION_SIZE_HEIGHT = 1024;

	/**
	 * Laid over an icon image while it is pressed and removed on release or cancel.
	 */
	private static final PorterDuffColorFilter COLOR_FILTER_TOUCH = new PorterDuffColorFilter(0x88444444, PorterDuff.Mode.SRC_ATOP);
	private static String AST_ICON_MEDIA_CODE = "YOUR_AST_MEDIA_CODE";
	/**
	 * The result panel's loader uses the same media code as the top panel's.
	 */
	private static String AST_ICON_MEDIA_CODE_RESULT = NativeCodeAD.AST_ICON_MEDIA_CODE;

	private NativeCodeAD() {
		// Cocos2dxActivity.mActivity and mMainContainer must be set before the first sharedManager
		// call.
		Cocos2dxActivity activity = Cocos2dxActivity.mActivity;

		float displayW = activity.getResources().getDisplayMetrics().widthPixels;
		float displayH = activity.getResources().getDisplayMetrics().heightPixels;

		int _w =  DESIGN_RESOLUTION_SIZE_WIDTH;
		int _h =  DESIGN_RESOLUTION_SIZE_HEIGHT;
		int orientation = activity.getResources().getConfiguration().orientation;

		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			_w = DESIGN_RESOLUTION_SIZE_HEIGHT;
			_h = DESIGN_RESOLUTION_SIZE_WIDTH;
		}

		// Portrait 1080×1920 gives ratioW = 1080/640 = 1.6875, so the design height scales to 1024
		// × 1.6875 = 1728 and marginH = (1920 − 1728) × 0.5 = 96; landscape 1920×1080 gives
		// marginW = 96 by the same numbers, and a screen too short for the scaled area gives a
		// negative margin.
		float ratioW = displayW / _w;
		float ratioH = displayH / _h;

		if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
			set_marginW( (int)((displayW - _w * ratioH) * 0.5f) );
			set_marginH( 0 );
		} else {
			set_marginW( 0 );
			set_marginH( (int)((displayH - _h * ratioW) * 0.5f) );
		}

		// The container is built once and cached in a static field; releaseSharedManager leaves it
		// in place, so a later instance adds it only while it has no parent.
		FrameLayout viewContainer = NativeCodeAD.getViewContainer();
		if(viewContainer.getParent() == null) {
			Cocos2dxActivity.mMainContainer.addView(viewContainer);
		}
	}

	public static NativeCodeAD sharedManager() {
		if(_instance == null) {
			_instance = new NativeCodeAD();
		}
		return _instance;
	}

	/**
	 * Call only after initAst has run, since both loaders are dereferenced without a null check.
	 * astStatus is cleared too, so pauseAst and resumeAst do not reach for the released panels.
	 */
	public static void releaseSharedManager() {
		if(_instance != null) {
			_instance.getIconLoader().stopLoading();
			_instance.setIconLoader(null);
			_instance.getIconLoaderForResult().stopLoading();
			_instance.setIconLoaderForResult(null);
		}
		_instance = null;
		astStatus = 0;
	}

	private static FrameLayout getViewContainer(){

		if( NativeCodeAD._viewContainer == null ){
			Cocos2dxActivity activity = Cocos2dxActivity.mActivity;
			Context context = activity.getApplicationContext();

			NativeCodeAD._viewContainer = new FrameLayout(context);

			// Get Resolution
			float displayW = activity.getResources().getDisplayMetrics().widthPixels;
			float displayH = activity.getResources().getDisplayMetrics().heightPixels;

			int _w = DESIGN_RESOLUTION_SIZE_WIDTH;
			int _h = DESIGN_RESOLUTION_SIZE_HEIGHT;

			if(activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				_w = DESIGN_RESOLUTION_SIZE_HEIGHT;
				_h = DESIGN_RESOLUTION_SIZE_WIDTH;
			}

			float ratioW = displayW / _w;
			float ratioH = displayH / _h;
			// The design width is scaled by the height ratio and the design height by the width
			// ratio, each clamped to the screen: portrait 1080×1920 gives a width of 1080 − (1080
			// − 1200) = 1200, clamped to 1080, and a height of 1920 − 192 = 1728.
			float viewContainerW = ((int) displayW) - ((int) (displayW - _w * ratioH));
			if( viewContainerW > displayW) {
				viewContainerW = displayW;
			}

			float viewContainerH = ((int) displayH) - ((int) (displayH - _h * ratioW));
			if( viewContainerH > displayH) {
				viewContainerH = displayH;
			}

			FrameLayout.LayoutParams framelayout_params = new FrameLayout.LayoutParams((int)viewContainerW, (int)viewContainerH);

			// Centering places the container at the offsets the constructor stores as margins.
			framelayout_params.gravity = Gravity.CENTER;
			NativeCodeAD._viewContainer.setLayoutParams(framelayout_params);
		}

		return NativeCodeAD._viewContainer;
	}

	public void setADView(FrameLayout adView){
		_adView = adView;
	}

	public FrameLayout getADView(){
		return _adView;
	}

	public void setIconLoader(IconLoader<Integer> iconLoader){
		_iconLoader = iconLoader;
	}

	public IconLoader<Integer> getIconLoader(){
		return _iconLoader;
	}

	public void setIconLoaderForResult(IconLoader<Integer> iconLoaderForResult){
		_iconLoaderForResult = iconLoaderForResult;
	}

	public IconLoader<Integer> getIconLoaderForResult(){
		return _iconLoaderForResult;
	}

	public void setIconLayout(ViewGroup l) {
		_iconLayout = l;
	}

	public ViewGroup getIconLayout() {
		return _iconLayout;
	}

	public void setIconLayoutForResult(ViewGroup l) {
		_iconLayoutForResult = l;
	}

	public ViewGroup getIconLayoutForResult() {
		return _iconLayoutForResult;
	}

	public static void initADynamic(){

        Cocos2dxActivity activity = Cocos2dxActivity.mActivity;

        Runnable runnable = new Runnable() {

            @Override
            public void run() {
				Cocos2dxActivity activity = Cocos2dxActivity.mActivity;
				NativeCodeAD instance = NativeCodeAD.sharedManager();

				/*------------------------------------
				 * Resolution size
				 *-----------------------------------*/
				float displayW = activity.getResources().getDisplayMetrics().widthPixels;
				float displayH = activity.getResources().getDisplayMetrics().heightPixels;

				/*------------------------------------
				 * Screen size(dp)
				 *-----------------------------------*/
				DisplayMetrics metrics = new DisplayMetrics();
				activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
				// The banner is 320×50 scaled by scaledDensity, so a density of 3.0 gives 960×150
				// pixels.
				int width = (int) (320*metrics.scaledDensity);
				int height = (int) (50*metrics.scaledDensity);

				FrameLayout adView = new FrameLayout(activity);
				adView.setBackgroundColor(Color.WHITE);

				FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(width, height);

				String myAdMobUnitID = "ca-app-pub-0000000000000000/0000000000";
				AdmobModel.callAd(activity,adView,myAdMobUnitID);//ads表示

				 // 広告の表示ビューの最小サイズを設定する
		        adView.setMinimumWidth((int) displayW / 2);
		        adView.setMinimumHeight((int) displayH / 4);

		        adView.setLayoutParams(adLayoutParams);

		        // Stored so that displayADynamic can show or hide this same view.
		        instance.setADView(adView);
		        NativeCodeAD.getViewContainer().addView(adView);
            }
        };

        activity.runOnUiThread(runnable);
	}

	/**
	 * Both this method and initADynamic go through runOnUiThread, so a call made after
	 * initADynamic from the same thread runs once the banner exists.
	 */
	public static void displayADynamic(final boolean isDisplay){

		Cocos2dxActivity activity = Cocos2dxActivity.mActivity;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// GONE also frees the banner's space in the layout rather than only hiding it.
				NativeCodeAD.sharedManager().getADView().setVisibility(isDisplay ? View.VISIBLE : View.GONE);
			}
		};

		activity.runOnUiThread(runnable);
	}

	public static void initAst(){

		Cocos2dxActivity activity = Cocos2dxActivity.mActivity;

		// get Layout parent objecty
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				Cocos2dxActivity activity = Cocos2dxActivity.mActivity;
				NativeCodeAD instance = NativeCodeAD.sharedManager();

                Context context = activity.getApplicationContext();
                FrameLayout frameLayout = NativeCodeAD.getViewContainer();

                IconLoader<Integer> iconLoader = new IconLoader<Integer>(AST_ICON_MEDIA_CODE, context);
	            instance.setIconLoader(iconLoader);
				// Inflated with the container as parent for its layout params but not attached,
				// then added by hand, hidden until displayAst shows it.
				ViewGroup adContainer = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.ast_layout_top, frameLayout, false);
				adContainer.setVisibility(View.GONE);
				frameLayout.addView(adContainer);
				instance.setIconLayout(adContainer);
	            // Slot ids 0 and 1 are matched in iconLoaderDidReceiveContent with the views named
	            // icon_ad0 and icon_ad1 in this panel.
	            iconLoader.putIconHandler(0, instance);
	            iconLoader.putIconHandler(1, instance);

	            IconLoader<Integer> iconLoaderForResult = new IconLoader<Integer>(AST_ICON_MEDIA_CODE_RESULT, context);
	            instance.setIconLoaderForResult(iconLoaderForResult);
				ViewGroup adContainerForResult = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.ast_layout_result, frameLayout, false);
				adContainerForResult.setVisibility(View.GONE);
				frameLayout.addView(adContainerForResult);
				instance.setIconLayoutForResult(adContainerForResult);
				iconLoaderForResult.putIconHandler(0, instance);
	            iconLoaderForResult.putIconHandler(1, instance);
			}
		};

	    activity.runOnUiThread(runnable);
	}

	public static void displayAst(){

		Cocos2dxActivity activity = Cocos2dxActivity.mActivity;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
	            NativeCodeAD instance = NativeCodeAD.sharedManager();
				instance.getIconLayout().setVisibility(View.VISIBLE);
				instance.getIconLayoutForResult().setVisibility(View.GONE);
				instance.getIconLoader().startLoading();
				// Recorded so that resumeAst brings back this panel after a pause.
				astStatus = 1;
			}
		};

		activity.runOnUiThread(runnable);
	}

	public static void displayAstForResult(){

		Cocos2dxActivity activity = Cocos2dxActivity.mActivity;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
	            NativeCodeAD instance = NativeCodeAD.sharedManager();
				instance.getIconLayout().setVisibility(View.GONE);
				instance.getIconLayoutForResult().setVisibility(View.VISIBLE);
	            instance.getIconLoaderForResult().startLoading();
	            // Recorded so that resumeAst brings back the result panel after a pause.
	            astStatus = 2;
			}
		};

		activity.runOnUiThread(runnable);
	}

	public static void nonDisplayAst(){

		Cocos2dxActivity activity = Cocos2dxActivity.mActivity;
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
	            // Clearing the status first keeps a later resumeAst from reshowing a panel; both
	            // loaders are stopped whichever one was running.
	            astStatus = 0;
	            NativeCodeAD instance = NativeCodeAD.sharedManager();
				instance.getIconLoader().stopLoading();
				instance.getIconLoaderForResult().stopLoading();
				instance.getIconLayout().setVisibility(View.GONE);
				instance.getIconLayoutForResult().setVisibility(View.GONE);
			}
		};

		activity.runOnUiThread(runnable);
	}

	/**
	 * Read by pauseAst and resumeAst; set by the display methods and cleared by nonDisplayAst and
	 * releaseSharedManager.
	 */
	private static int astStatus = 0;

	/**
	 * Runs on the caller's thread without posting; only the panel that is showing is stopped and
	 * hidden, and astStatus is left as it is so resumeAst can restore it.
	 */
	public static void pauseAst(){
		if(astStatus == 1) {
			NativeCodeAD.sharedManager().getIconLoader().stopLoading();
            NativeCodeAD.sharedManager().getIconLayout().setVisibility(View.GONE);
		} else if(astStatus == 2) {
			NativeCodeAD.sharedManager().getIconLoaderForResult().stopLoading();
            NativeCodeAD.sharedManager().getIconLayoutForResult().setVisibility(View.GONE);
		}
	}

	/**
	 * Goes back through the display methods, which restart loading and show the panel again.
	 */
	public static void resumeAst(){
		if(astStatus == 1) {
			displayAst();
		} else if(astStatus == 2) {
			displayAstForResult();
		}
	}

	public static void notificationConversionAst(){
		// Dummy
	}

	/*------------------------------------
	 * ベッドコントロールの初期化
	 *-----------------------------------*/
	public static void initBead(){
	}

	/*------------------------------------
	 * プロセスを終了する
	 *-----------------------------------*/
	public static void displayBead(){
        // The process ends at once, so nothing after this call runs and no further activity
        // callbacks arrive.
        android.os.Process.killProcess(android.os.Process.myPid());
	}

	@Override
	public void iconLoaderClearContent(IconLoader<Integer> loader, Integer id) {
	}

	@Override
	public void iconLoaderDidFailToLoad(IconLoader<Integer> loader, Integer id) {
	}

	@Override
	public void iconLoaderDidReceiveContent(final IconLoader<Integer> loader,
			final Integer id, final IconContent content) {

        Cocos2dxActivity activity = Cocos2dxActivity.mActivity;
        // Work is posted to the UI thread before any view is touched.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                Cocos2dxActivity activity = Cocos2dxActivity.mActivity;
                Context context = activity.getApplicationContext();
                NativeCodeAD instance = NativeCodeAD.sharedManager();

                ViewGroup mainLayout = null;
                // The loader is matched by identity; one matching neither current loader, such as
                // after releaseSharedManager, leaves mainLayout null and the content is dropped.
                if(loader == instance.getIconLoader()) {
                	mainLayout = instance.getIconLayout();
                } else if (loader == instance.getIconLoaderForResult()){
                	mainLayout = instance.getIconLayoutForResult();
                }

                if(mainLayout != null) {

                	// Slot id 1 looks up the view named icon_ad1 in the app's package; a panel
                	// without that view leaves iconView null and nothing changes.
                	int viewId = context.getResources().getIdentifier(String.format("icon_ad%d", id), "id", context.getPackageName());
                	View iconView = mainLayout.findViewById(viewId);
                	if( iconView != null ){

                		ImageView iconImage = iconView.findViewById(R.id.icon_image);
                		TextView iconText = iconView.findViewById(R.id.icon_text);

                		Drawable d = iconImage.getBackground();
                		if(d != null && d instanceof BitmapDrawable){
                			Bitmap oldBitmap = ((BitmapDrawable) d).getBitmap();
                			if(oldBitmap != null && (oldBitmap.isRecycled() == false)) {
                    		    oldBitmap.recycle();
                			}
                		}

                		iconText.setTextColor(Color.WHITE);
                		iconText.setShadowLayer(1f, 1f, 1f, Color.BLACK);

                		// The listener is set again on each delivery, replacing the previous one;
                		// returning false lets the tap still reach the click listener below.
                		iconImage.setOnTouchListener(new View.OnTouchListener() {
                			@Override
                			public boolean onTouch(View v, MotionEvent event) {
                				switch (event.getAction()) {
                				case MotionEvent.ACTION_DOWN:
        	            			((ImageView) v).setColorFilter(COLOR_FILTER_TOUCH);
        	            			break;
                				case MotionEvent.ACTION_UP:
                				case MotionEvent.ACTION_CANCEL:
        	            			((ImageView)v).clearColorFilter();
        	            			break;
    	            			default:
    	            				break;
                				}
                				return false;
                			}
                		});

                		iconImage.setImageBitmap(content.getIcon());
                		iconText.setText(content.getTitle());
                		iconImage.setOnClickListener(new View.OnClickListener() {
                			public void onClick(View v) {
    				            // The tap goes back to the loader that supplied the content, with
    				            // this slot's id.
    				            loader.processTouch(id);
                			}
                		});
                	}
                }
            }
        };

        activity.runOnUiThread(runnable);
	}

	public int get_marginW() {
		return _marginW;
	}

	public void set_marginW(int _marginW) {
		this._marginW = _marginW;
	}

	public int get_marginH() {
		return _marginH;
	}

	public void set_marginH(int _marginH) {
		this._marginH = _marginH;
	}
}
