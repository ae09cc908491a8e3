package com.startapp.android.publish;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.muzhiwan.embed.sdk.PopUtils;
import com.muzhiwan.embed.utils.SDKUtils;
import com.startapp.android.publish.tracking.TrackingSender;
import com.startapp.android.publish.util.Logger;
import com.startapp.android.publish.util.TrackingException;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;

public class AppWallActivity extends Activity {

	private String filesDir;
	private ProgressDialog progressDialog = null;
	private String fileUrl = null;
	boolean dismissed = false;
	private boolean smartRedirect = true;
	private WebView webView;
	private boolean overlay = false;
	private DismissActivityBroadcastReceiver dismissReceiver = null;

	/**
	 * Returns the base context's resources. If the reflective lookup fails, it falls back to the
	 * activity's own resources.
	 */
	public Resources getResources(){  
	    try {  
	        Method method = getClass().getMethod("getBaseContext");  
	        Context context = (Context) method.invoke(this);  
	        return context.getResources();  
	    } catch (Exception e) {  
	        e.printStackTrace();  
	    }  
	    return super.getResources();
	}  
	
	/**
	 * Initialize activity page. <br>
	 * 1) Starting tracking information. <br>
	 * 2) Setting smart redirect flag.<br>
	 * 3) Creating web view to be presented. <br>
	 * 4) Adding javascript interace to alow closing the activity <br>
	 * 5) Loading HTML file to webview
	 */
	private void loadWebPage() {
		
		// Tracking is done asynchronously in an AsyncTask
		Intent intent = getIntent();
		// Sent off the UI thread. Tracking failures are ignored and never block the page.
		final String tracking = intent.getStringExtra("tracking");
		if (tracking != null){
			new AsyncTask<Void, Void, Void>() {
	
				@Override
				protected Void doInBackground(Void... params) {
					try {
						TrackingSender.track(AppWallActivity.this, tracking, null);
					} catch (TrackingException e) {																
					}
					return null;
				}
				
			}.execute();
		}
		
		// Defaults to true when the extra is absent.
		smartRedirect = intent.getBooleanExtra("smartRedirect", true);
		String fileUrlValue = intent.getStringExtra("fileUrl");

		// String.valueOf keeps a missing extra from reaching the File constructor as null.
		if (!isInFilesDir(String.valueOf(fileUrlValue))) {
			Logger.log(Log.ERROR, "AppWallActivity::loadWebPage - file outside files directory");
			finish();
			return;
		}

		// The raw value goes into the URL, and the WebView decodes it on load, which matches the
		// decoded form checked above.
		fileUrl = "file:///" + filesDir + "/" + fileUrlValue;

		// The WebView of an earlier resume is destroyed once the new one has replaced it.
		WebView oldWebView = webView;
		webView  = new WebView(getApplicationContext());
		webView.setBackgroundColor(0xFF777777);
		getWindow().getDecorView().findViewById(android.R.id.content).setBackgroundColor(0xFF777777);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.setVerticalScrollBarEnabled(false);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setWebViewClient(new MyWebViewClient());
		webView.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming moves blocks scrolling and dragging. Taps still reach the page.
				if(event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		});
		// The page calls "startappwall" to close the wall. Interface calls do not arrive on the UI
		// thread, so finish is posted to it. Only the wall's own page keeps it: a link that loads
		// in place drops it first.
		webView.addJavascriptInterface(
				new JsInterface(new Runnable(){
					@Override
					public void run() {
						AppWallActivity.this.runOnUiThread(new Runnable() {
							public void run() {
								finish();
							}
						});
					}
				}), "startappwall");
		webView.loadUrl(fileUrl);

		setContentView(webView);
		if (oldWebView != null) {
			oldWebView.destroy();
		}
		
	    dismissReceiver = null;
		
		// if it's overlay - dismiss the overlay after 700ms
		if (overlay){
			// Posted to this thread's looper, so it runs after the receiver below is registered.
			// For 700 ms a DISMISS_ACTIVITY broadcast closes this activity. After that the
			// receiver is dropped and the overlay is told to dismiss.
			new Handler().postDelayed(new Runnable() {
				    public void run() {
				    	if (dismissReceiver!=null){
				    		try {
				    			unregisterReceiver(dismissReceiver);
				    		}catch (Exception e){
				    			Logger.log(Log.ERROR, "AppWallActivity::onCreate::run - ["+e.getClass()+"]");
				    		}
				    		dismissReceiver = null;
				    	}
				    	
			    		sendBroadcast(new Intent("com.startapp.android.publish.DISMISS_OVERLAY"));
				    }
			}, 700);
			
			dismissReceiver = new DismissActivityBroadcastReceiver();
			dismissReceiver.setActivity(this);
			registerReceiver(dismissReceiver,
					new IntentFilter("com.startapp.android.publish.DISMISS_ACTIVITY"));
		}
	}
	
	
	/**
	 * Resolves both paths canonically and decodes URI escapes first, so "..", symlinks and encoded
	 * "%2e%2e" cannot reach outside. Requires base plus separator as a prefix, so the files
	 * directory itself and a sibling such as "files2" are rejected. An IOException counts as
	 * outside.
	 */
	private boolean isInFilesDir(String name) {
		try {
			String base = new File(filesDir).getCanonicalPath();
			String target = new File(base, Uri.decode(name)).getCanonicalPath();
			return target.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
	
	/**
	 * Apply correct orientation.
	 */
	public void applyOrientation(){
		// Locks the current orientation. configOrientation is portrait or landscape, and rotation is the
		// display rotation. For example, landscape at ROTATION_270 requests reverse landscape.
		int configOrientation = getResources().getConfiguration().orientation;
		int rotation  = getWindowManager().getDefaultDisplay().getOrientation();
		
		int landscape = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		int portrait = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		int reverseLandscape = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
		int reversePortrait = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
		
		// The reverse constants need API 9, so older devices fall back to the plain orientations.
		if (Build.VERSION.SDK_INT<=Build.VERSION_CODES.FROYO){
			landscape = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			portrait = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
			reverseLandscape = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
			reversePortrait = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		}
		
		switch (rotation) {
		  case Surface.ROTATION_0:
		  case Surface.ROTATION_90:
			  if (configOrientation == Configuration.ORIENTATION_PORTRAIT)
				 setRequestedOrientation(portrait);
			  else if (configOrientation == Configuration.ORIENTATION_LANDSCAPE)
				 setRequestedOrientation(landscape);
			   break;

		  case Surface.ROTATION_180:
		  case Surface.ROTATION_270:
		     if (configOrientation == Configuration.ORIENTATION_PORTRAIT)
		    	 setRequestedOrientation(reversePortrait);
			  else if (configOrientation == Configuration.ORIENTATION_LANDSCAPE)
				  setRequestedOrientation(reverseLandscape);
			 break;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Logger.log(Log.VERBOSE, "AppWallActivity::onConfigurationChanged orientation - ["+newConfig.orientation+"]");
		super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		PopUtils.xiaozemaliya(this);
		// 异常监听注册
		SDKUtils.setUnCaughtHandler(this);
		Logger.log(Log.VERBOSE, "AppWallActivity::onCreate");
		
		overlay = getIntent().getBooleanExtra("overlay", false);
		
		// finish() does not stop onCreate, so the rest of this method still runs.
		if ((overlay) && (OverlayState.active)){
			finish();
		}
		
				
		filesDir = this.getFilesDir().getAbsolutePath();
		 // Must come before setContentView. That call only happens in loadWebPage, from onResume,
		 // after this.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 applyOrientation();
		 
	}

	
	protected void onDestroy() {
		Logger.log(Log.VERBOSE, "AppWallActivity::onDestroy");
		// Unregistering can throw if the receiver is already gone. That is logged and destruction
		// continues.
		if (dismissReceiver!=null){ 
			try {
				unregisterReceiver(dismissReceiver);
			} catch (Exception e){
				Logger.log(Log.ERROR, "AppWallActivity::onDestroy - ["+e.getClass()+"]");
			}
			}
		dismissReceiver = null;
		if (webView != null) {
			webView.destroy();
		}
	    super.onDestroy(); 
	} 
	
	@Override
	protected void onPause() {
		Logger.log(Log.VERBOSE, "AppWallActivity::onPause");
		super.onPause();
		PopUtils.hideWindow(this);
	}
	
	@Override
	protected void onRestart() {
		Logger.log(Log.VERBOSE, "AppWallActivity::onRestart");
		super.onRestart();
	}
	
	@Override
	protected void onResume() {
		Logger.log(Log.VERBOSE, "AppWallActivity::onResume");
		// Runs on every resume, so tracking is sent again and a new WebView replaces the old one
		// each time the activity returns to the foreground.
		loadWebPage();
		super.onResume();
		PopUtils.showWindow(this);
	}
	
	
	/**
	 * DismissActivityBroadcastReceiver - the broadcast receiver that announce the activity
	 *  that the activity has to be destroyed.
	 *
	 */
	public static class DismissActivityBroadcastReceiver extends BroadcastReceiver {
		
	    private Activity activity = null;

	    public void setActivity(Activity activity){
	    	this.activity = activity;
	    }
	    
	    @Override
	    public void onReceive(Context context, Intent intent) {
	    	Logger.log(Log.VERBOSE, "DismissActivityBroadcastReceiver::onReceive - action = [" + intent.getAction() + "]");
	    	// Without an activity set, the broadcast is only logged.
	    	if (activity!= null){
	    		activity.finish();
	    	}
	    }
	}
	
    /**
     * 
     * MyWebViewClient - Extension of WebViewClient
     *
     */
    private class MyWebViewClient extends WebViewClient {
    	
    	/**
    	 * Show progress dialog for smart redirects; open market / Play links
    	 * externally and close the activity
    	 */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	Logger.log(Log.VERBOSE, "MyWebViewClient::shouldOverrideUrlLoading - [" + url + "]");
        	// Compared in lower case. Market and Play links always leave the WebView and close the
        	// activity. Other links load in place, with a progress dialog, and without the page's
        	// bridge, only when smartRedirect is set.
        	boolean marketOrPlay = url.toLowerCase().startsWith("market") || url.toLowerCase().startsWith("http://play.google.com") || url.toLowerCase().startsWith("https://play.google.com");
    		if (!marketOrPlay && smartRedirect) {
	            // Created at most once per activity. It is cancelable, and is dismissed only on a
	            // load error or an external link.
	            if(progressDialog == null) {
	            	progressDialog = ProgressDialog.show(AppWallActivity.this, null, "Loading....");
	            	progressDialog.setCancelable(true);
	            }
	            view.removeJavascriptInterface("startappwall");
    		} else {
    			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
    					Intent.FLAG_ACTIVITY_CLEAR_TOP | 
    					Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | 
    					Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
    			startActivity(intent);
    			if (webView != null) {
    				webView.destroy();
    			}
    			if (progressDialog != null) {
    				progressDialog.dismiss();
    			}
    			finish();
    			return true;
    		}
    		// False lets the WebView load the URL itself.
    		return false;
    	}
    	
        
        /**
         * Dismiss progress dialog (if it's not null)
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        	Logger.log(Log.VERBOSE, "MyWebViewClient::onReceivedError - [" + description + "], [" + failingUrl + "]");
            if(progressDialog != null) {
            	progressDialog.dismiss();
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
        
        
        /**
         * Log
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	Logger.log(Log.VERBOSE, "MyWebViewClient::onPageStarted - [" + url + "]");
        	super.onPageStarted(view, url, favicon);
        }
        
        /**
         * Log
         */
        @Override
        public void onPageFinished(WebView view, String url) {
        	Logger.log(Log.VERBOSE, "MyWebViewClient::onPageFinished - [" + url + "]");
        	super.onPageFinished(view, url);
        }
    }
}
