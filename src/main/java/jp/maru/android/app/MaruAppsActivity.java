/*
 * Shows a remote page in a full-screen WebView, or an error dialog when neither mobile nor Wi-Fi
 * is connected. onCreate builds both the WebView and the dialog, and onStart loads the URL on
 * every start while connected; otherwise it shows the dialog, whose OK button closes the activity
 * through onBackPressed. Links tapped in the page go to another app through an ACTION_VIEW intent,
 * and isLinkClicked blocks repeat launches until onResume or a failed launch clears it. A progress
 * dialog covers page loads and link taps and is hidden on finish, pause, back and error.
 */
package jp.maru.android.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.taikon.kupao.R;

public class MaruAppsActivity extends Activity {
	
    /**
     * Loaded on each start while a connection is present, so returning to the activity reloads the
     * page.
     */
    private static final String URL = "http://link.moreapps.example/a/";
    private static final String LOADING_STRING = "Loading...";
	
    private ProgressDialog spinner;
    private WebView webView;
    /**
     * Set by the first link tap so that quick repeated taps start only one viewer; cleared in
     * onResume and when no app can take the link.
     */
    private boolean isLinkClicked;
    private AlertDialog alert;
    
    /* (non-Javadoc)
     * @see android.app.Activity#onCreate(android.os.Bundle)
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        isLinkClicked = false;
        // Must come before setContentView, which setWebView calls.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setWebView();
        setAlertDialog();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onStart()
     */
    @Override
    protected void onStart() {
    	// Connectivity is checked on every start, since it may change while the activity is
    	// stopped.
    	if(isNetworkConnected() == false){
    		if(alert == null){
    			setAlertDialog();
    		}
    		if(alert != null){
    			alert.show();
    		}
    	}else{
    		if(webView == null){
    			setWebView();
    		}
    		if(webView != null){
    			webView.loadUrl(URL);
    		}	
    	}
    	super.onStart();
    }
    
    private void setAlertDialog(){
    	//エラーダイアログの作成
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle(getResources().getString(R.string.errorTitle));
		alertDialogBuilder.setMessage(getResources().getString(R.string.errorMessage));
		alertDialogBuilder.setPositiveButton("OK",new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				// onBackPressed hides the spinner, stops the WebView and finishes the activity, so
				// OK leaves this screen.
				alert.dismiss();
				onBackPressed();
			}
		});
		
		alert = alertDialogBuilder.create();
    }

    @Override
    protected void onResume() {
        // Coming back, for example from the viewer a link opened, allows the next tap to open a
        // link again.
        isLinkClicked = false;
        super.onResume();
    }
    
    @Override
    protected void onPause(){
    	// Hides the spinner when the activity leaves the foreground, such as when a tapped link
    	// opens another app.
    	dismissLoadingDialog();
    	super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
    	dismissLoadingDialog();
        // The alert's OK button and onReceivedError also leave through here, so each exit hides
        // the spinner and halts loading first.
        webView.stopLoading();
        super.onBackPressed();
    }

    /**
     * Create WebView.
     * 
     */
    private void setWebView(){
        webView = new WebView(getApplicationContext());
        webView.setWebViewClient(new MaruWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true );
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setAppCacheEnabled(false);
        // A cached copy is used whenever one exists, even a stale one, and the network only when
        // none does.
        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(webView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Show Loading Dialog
     */
    private void showLoadingDialog(){
        // A spinner still showing is dismissed first; the field is then replaced, and without this
        // the old dialog would stay on screen with nothing left to close it.
        dismissLoadingDialog();
        spinner = new ProgressDialog(this);
        spinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
        spinner.setMessage(LOADING_STRING);
        spinner.show();
    }

    /**
     * Hide Loading Dialog
     */
    public void dismissLoadingDialog() {
        if (spinner != null) {
            if (spinner.isShowing()) {
                spinner.dismiss();
            }
        }
    }

    /**
     * Opens clicked links in an external viewer and shows the loading dialog while pages load.
     */
    private class MaruWebViewClient extends WebViewClient {
        /**
         * Returning true keeps the WebView on its current page for every link; the URL goes to an
         * external app instead.
         */
        public boolean shouldOverrideUrlLoading(WebView view, String url){
        	// A tap while the flag is set is dropped but still returns true, so the page does not
        	// navigate either.
        	if(!isLinkClicked){
        		isLinkClicked = true;
        		// The spinner shows while the other app starts; onPause then hides it.
        		showLoadingDialog();
        		try {
        			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        		} catch (ActivityNotFoundException e) {
        			// No app takes the link: nothing opens, so the next tap may try again.
        			isLinkClicked = false;
        			dismissLoadingDialog();
        		}
        	}
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            showLoadingDialog();
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // ERROR_UNSUPPORTED_SCHEME should not close the window.
            if (errorCode != WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
				// Any other error closes the activity.
				onBackPressed();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoadingDialog();
        }
    }
    
    /**
     * network connectivity determined if there is.<br>
     * <p>
     * 
     * @return network connectivity is true, otherwise false.
     */
    private boolean isNetworkConnected(){
    	
    	// Overwritten in every branch below.
    	boolean isConnected = true;
    	
        ConnectivityManager conMan = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile is checked first and Wi-Fi second; only these two types count, so a device
        // connected some other way reports false.
        NetworkInfo info = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
        	isConnected = true;
        } else {
        	info = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info != null && info.getState() == NetworkInfo.State.CONNECTED) {
            	isConnected = true;
            }else{
            	isConnected = false;
            }
        }
        
		return isConnected;
    }
}
