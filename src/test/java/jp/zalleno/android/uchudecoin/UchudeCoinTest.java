/*
 * Starts UchudeCoin under Robolectric and checks the ad layers that NativeCodeAD lays over the
 * game's main container. It covers a banner shown or hidden on call, two icon panels of which at
 * most one is visible, the icons' content and taps, the panels across pause and resume, landscape
 * margins, and the release of the loaders. Before each test, NativeCodeAD's static fields are
 * cleared and a fresh activity is built, so sharedManager starts from nothing.
 * IconLoader.startLoading gives each id an icon and the title "Ad " plus the id, which the icon
 * test reads back.
 */
package jp.zalleno.android.uchudecoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.taikon.kupao.R;

import java.lang.reflect.Field;

import jp.maru.android.nativecode.NativeCodeAD;
import jp.maru.mrd.IconContent;
import jp.maru.mrd.IconLoader;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The game's start and the ads that its native layer lays over it through NativeCodeAD.
 */
@RunWith(RobolectricTestRunner.class)
public class UchudeCoinTest {

	/**
	 * Built and set up anew before each test; tests drive pause, resume, stop and destroy through
	 * it.
	 */
	private ActivityController<UchudeCoin> controller;

	@Before
	public void startGame() throws Exception {
		// NativeCodeAD keeps its state in statics, which outlive a test under Robolectric.
		for (String name : new String[] {"_instance", "_viewContainer", "astStatus"}) {
			Field field = NativeCodeAD.class.getDeclaredField(name);
			field.setAccessible(true);
			// astStatus is an int, so it gets a boxed 0 that the field unboxes; the other two are
			// references and get null.
			field.set(null, name.equals("astStatus") ? (Object) 0 : null);
		}
		controller = Robolectric.buildActivity(UchudeCoin.class).setup();
	}

	private static View icon(ViewGroup panel, int id, int part) {
		// Id 0 maps to the first slot, and any other id maps to the second.
		return panel.findViewById(id == 0 ? R.id.icon_ad0 : R.id.icon_ad1).findViewById(part);
	}

	@Test
	public void gameStarts() {
		UchudeCoin game = controller.get();
		assertSame(game, UchudeCoin.mActivity);
		assertEquals(AudioManager.STREAM_MUSIC, game.getVolumeControlStream());
		int flag = WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
		// Masking with the flag checks only that hardware acceleration is on, whatever other
		// window flags are set.
		assertEquals(flag, game.getWindow().getAttributes().flags & flag);
		controller.pause().stop().destroy();
		// Destroying the activity is expected to clear the static reference to it.
		assertNull(UchudeCoin.mActivity);
	}

	@Test
	public void bannerShowsAndHides() {
		NativeCodeAD.initADynamic();
		View banner = NativeCodeAD.sharedManager().getADView();
		// The banner is expected to sit in the view that is the main container's first child, not
		// in the container itself.
		assertSame(Cocos2dxActivity.mMainContainer.getChildAt(0), banner.getParent());
		NativeCodeAD.displayADynamic(false);
		assertEquals(View.GONE, banner.getVisibility());
		NativeCodeAD.displayADynamic(true);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void onePanelShowsAtATime() {
		NativeCodeAD.initAst();
		NativeCodeAD ads = NativeCodeAD.sharedManager();
		View top = ads.getIconLayout();
		View result = ads.getIconLayoutForResult();
		// Both panels are expected under one parent, where showing one hides the other.
		assertSame(top.getParent(), result.getParent());
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, result.getVisibility());
		NativeCodeAD.displayAst();
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.GONE, result.getVisibility());
		NativeCodeAD.displayAstForResult();
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.VISIBLE, result.getVisibility());
		NativeCodeAD.nonDisplayAst();
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, result.getVisibility());
	}

	@Test
	public void iconsShowContentAndHandTapsBack() {
		NativeCodeAD.initAst();
		NativeCodeAD.displayAst();
		ViewGroup top = NativeCodeAD.sharedManager().getIconLayout();
		for (int id = 0; id < 2; id++) {
			assertEquals("Ad " + id, ((TextView) icon(top, id, R.id.icon_text)).getText().toString());
			assertNotNull(((ImageView) icon(top, id, R.id.icon_image)).getDrawable());
		}

		ImageView image = (ImageView) icon(top, 1, R.id.icon_image);
		// Touch down is expected to tint the icon with a color filter, and touch up to clear it.
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertNotNull(image.getColorFilter());
		image.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		assertNull(image.getColorFilter());
		ShadowLog.clear();
		image.performClick();
		// The click is expected to reach IconLoader.processTouch, which logs the id together with
		// the media code.
		assertEquals("open ad 1 of YOUR_AST_MEDIA_CODE", ShadowLog.getLogsForTag("IconLoader").get(0).msg);

		// Content for id 0 from a loader that NativeCodeAD did not make is expected to be ignored:
		// the top panel keeps "Ad 0" and the result panel's title stays empty.
		IconLoader<Integer> stale = new IconLoader<Integer>("STALE", controller.get());
		NativeCodeAD.sharedManager().iconLoaderDidReceiveContent(stale, 0,
				new IconContent(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "stale"));
		assertEquals("Ad 0", ((TextView) icon(top, 0, R.id.icon_text)).getText().toString());
		assertEquals("", ((TextView) icon(NativeCodeAD.sharedManager().getIconLayoutForResult(), 0, R.id.icon_text)).getText().toString());
	}

	@Test
	public void pauseHidesTheShownPanelAndResumeShowsIt() {
		NativeCodeAD.initAst();
		View top = NativeCodeAD.sharedManager().getIconLayout();
		View result = NativeCodeAD.sharedManager().getIconLayoutForResult();
		// With no panel displayed before the pause, resume must not show either one.
		controller.pause().resume();
		assertEquals(View.GONE, top.getVisibility());
		assertEquals(View.GONE, result.getVisibility());

		NativeCodeAD.displayAst();
		controller.pause();
		assertEquals(View.GONE, top.getVisibility());
		// Resume is expected to bring back only the panel that was shown before the pause.
		controller.resume();
		assertEquals(View.VISIBLE, top.getVisibility());
		assertEquals(View.GONE, result.getVisibility());
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp-land")
	public void landscapeMarginsMatchTheContainer() {
		NativeCodeAD ads = NativeCodeAD.sharedManager();
		// On a 1280-wide landscape screen the container's child is 1152 wide, which leaves (1280 -
		// 1152) / 2 = 64 on each side as the horizontal margin; the vertical margin is expected to
		// be 0.
		assertEquals(1152, Cocos2dxActivity.mMainContainer.getChildAt(0).getLayoutParams().width);
		assertEquals(64, ads.get_marginW());
		assertEquals(0, ads.get_marginH());
	}

	@Test
	public void releaseStopsLoadersAndBeadEndsTheProcess() {
		NativeCodeAD.initAst();
		NativeCodeAD.displayAst();
		NativeCodeAD ads = NativeCodeAD.sharedManager();
		NativeCodeAD.releaseSharedManager();
		// Release is expected to drop both loaders from the manager that was held before it.
		assertNull(ads.getIconLoader());
		assertNull(ads.getIconLoaderForResult());
		controller.pause().resume();
		// After the release, init and display are expected to build a working, visible top panel
		// again.
		NativeCodeAD.initAst();
		NativeCodeAD.displayAst();
		assertEquals(View.VISIBLE, NativeCodeAD.sharedManager().getIconLayout().getVisibility());
		NativeCodeAD.displayBead();
		// displayBead is expected to kill the app's own process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
