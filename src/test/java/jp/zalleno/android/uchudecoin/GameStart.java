package jp.zalleno.android.uchudecoin;

import android.view.ViewGroup;
import android.widget.TextView;

import com.taikon.kupao.R;

import jp.maru.android.nativecode.NativeCodeAD;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start: runs the launcher in Robolectric, plays the native game layer's first ad
 * calls and prints what the screen shows. Surefire's default includes leave it out of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {

	@Test
	public void start() {
		UchudeCoin game = Robolectric.buildActivity(UchudeCoin.class).setup().get();
		NativeCodeAD.initADynamic();
		NativeCodeAD.initAst();
		NativeCodeAD.displayAst();

		NativeCodeAD ads = NativeCodeAD.sharedManager();
		System.out.println("Started: " + game.getClass().getName());
		System.out.println("Banner: " + ((TextView) ads.getADView().getChildAt(0)).getText());
		ViewGroup top = ads.getIconLayout();
		for (int id : new int[] {R.id.icon_ad0, R.id.icon_ad1}) {
			System.out.println("Icon: " + ((TextView) top.findViewById(id).findViewById(R.id.icon_text)).getText());
		}
	}
}
