/*
 * Drives MaruAppsActivity under Robolectric through its WebView and dialogs. The tests reach the
 * WebView as the first child of the content view and call its WebViewClient directly to play page
 * loads, link taps and errors. Connectivity is shadowed so that, with neither mobile nor Wi-Fi
 * present, the activity is expected to show an error alert and load nothing. It is expected to
 * finish when that alert is confirmed or when the page itself fails to load.
 */
package jp.maru.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taikon.kupao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MaruAppsActivityTest {

	private static final String PAGE = "http://link.moreapps.example/a/";
	private static final String LINK = "http://link.moreapps.example/app";

	/**
	 * Holds only while the content view keeps the WebView as its first child; any change to that
	 * layout breaks every test here.
	 */
	private static WebView webView(MaruAppsActivity activity) {
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	@Test
	public void onlineLoadsThePageWithTheLoadingDialog() {
		MaruAppsActivity activity = Robolectric.setupActivity(MaruAppsActivity.class);
		WebView webView = webView(activity);
		ShadowWebView page = shadowOf(webView);
		assertEquals(PAGE, page.getLastLoadedUrl());

		// Starting a second load is expected to dismiss the dialog from the first and show a new
		// one, so at most one loading dialog is visible at a time.
		page.getWebViewClient().onPageStarted(webView, PAGE, null);
		Dialog first = ShadowDialog.getLatestDialog();
		page.getWebViewClient().onPageStarted(webView, LINK, null);
		Dialog spinner = ShadowDialog.getLatestDialog();
		assertFalse(first.isShowing());
		assertTrue(spinner.isShowing());
		page.getWebViewClient().onPageFinished(webView, LINK);
		assertFalse(spinner.isShowing());
	}

	@Test
	public void offlineShowsTheErrorDialogAndOkGoesBack() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Setting both network types to null leaves the activity with no connection from its
		// start.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
		MaruAppsActivity activity = Robolectric.setupActivity(MaruAppsActivity.class);

		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals(activity.getString(R.string.errorTitle), shadowOf(alert).getTitle().toString());
		assertEquals(activity.getString(R.string.errorMessage), shadowOf(alert).getMessage().toString());
		// While offline, the WebView is expected to load no URL at all.
		assertNull(shadowOf(webView(activity)).getLastLoadedUrl());
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's effect is posted, so the main looper is idled before the dismissal and the
		// finish are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(alert.isShowing());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void linksOpenOnceAWhileAndErrorsClose() {
		ActivityController<MaruAppsActivity> controller = Robolectric.buildActivity(MaruAppsActivity.class).setup();
		MaruAppsActivity activity = controller.get();
		WebView webView = webView(activity);
		WebViewClient client = shadowOf(webView).getWebViewClient();

		// With activity checking on, starting an intent that no activity resolves throws; a scheme
		// that nothing handles is expected to be consumed, and the latest dialog stays hidden.
		shadowOf(activity.getApplication()).checkActivities(true);
		assertTrue(client.shouldOverrideUrlLoading(webView, "nosuchscheme:app"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(activity.getApplication()).checkActivities(false);
		// A plain link is expected to open in a viewer through ACTION_VIEW with its URI, while the
		// WebView keeps the first page.
		assertTrue(client.shouldOverrideUrlLoading(webView, LINK));
		Intent viewer = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals(Uri.parse(LINK), viewer.getData());
		assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
		// A second tap right away is expected to start nothing; only after a pause and resume does
		// the same link open again.
		assertTrue(client.shouldOverrideUrlLoading(webView, LINK));
		assertNull(shadowOf(activity).getNextStartedActivity());
		controller.pause().resume();
		client.shouldOverrideUrlLoading(webView, LINK);
		assertEquals(Uri.parse(LINK), shadowOf(activity).getNextStartedActivity().getData());

		// An unsupported-scheme error on a link is expected to leave the activity open, while a
		// host-lookup failure on the page itself is expected to finish it.
		client.onReceivedError(webView, WebViewClient.ERROR_UNSUPPORTED_SCHEME, "unsupported", LINK);
		assertFalse(activity.isFinishing());
		client.onReceivedError(webView, WebViewClient.ERROR_HOST_LOOKUP, "host lookup", PAGE);
		assertTrue(activity.isFinishing());
	}
}
