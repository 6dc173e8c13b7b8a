/*
 * Hosts one screen that shows web content in an embedded WebView and decides, link by link,
 * whether a URL stays in the view or is handed to another app. onCreate configures the view, then
 * loads a bundled asset page, restored state, or a default URL. The Chrome client answers
 * geolocation prompts through the runtime permission flow, parking the pending callback in shared
 * fields until onRequestPermissionsResult completes it. The view client routes navigation through
 * handleUri and toggles the refresh item's progress spinner while pages load. Lifecycle callbacks
 * pause and resume the WebView by reflection and start and stop cookie syncing.
 */
package org.velreria.app05;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebSettings.PluginState;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website174408 extends AndromoActivity {
	private static final String TAG = "WebView";
	/**
	 * Request code used when asking for location; onRequestPermissionsResult only treats results
	 * with this code as a geolocation answer.
	 */
	private static final int WEBVIEW_REQUEST_LOCATION = 1;
	/**
	 * Fine and coarse location are requested together, and the prompt handler grants access only
	 * when both are already held.
	 */
	private static String[] PERMISSIONS_LOCATION = {
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};
    /**
     * Starts at -1 so onCreate knows it still has to look up this activity's position in the class
     * names array.
     */
    int mActivityIndex = -1;
	private int position = -1;
	/**
	 * When true, ordinary web links open in the default browser instead of the WebView. SMS links
	 * then skip the SMS branch and go through the browser branch too.
	 */
	private boolean bOpenLinksExternally = false;
	private boolean mLoadingPage = false;
	/**
	 * Gates both the WebView geolocation setting and whether prompts go through the permission
	 * flow or are refused at once.
	 */
	private boolean bGeolocationEnabled = false;
	/**
	 * A single switch that drives built-in zoom, zoom support, overview mode and the wide viewport
	 * together.
	 */
	private boolean bZoomEnabled = true;
	/**
	 * Holds the WebView's geolocation callback while a permission dialog is open. It is cleared
	 * once the result is delivered so a later unrelated result cannot reuse it.
	 */
	private GeolocationPermissions.Callback mCallback = null;
	private String mOrigin = null;
    /**
     * Static, so one instance is shared by every instance of this activity.
     */
    private static ParentCheck mParentCheck = new ParentCheck();

	private long mChannelID;

	/**
	 * Set only when the options menu is inflated. Until then the progress helpers do nothing.
	 */
	private MenuItem mRefresh;

	WebView webView;

    /**
     * Looks up a public no-argument WebView method by name through reflection and calls it. A
     * missing method or a failed call is silently ignored, and nothing happens while webView is
     * null.
     */
    private void callHiddenWebViewMethod(String name){
        if( webView != null ){
			try {
				Method method = WebView.class.getMethod(name);
				method.invoke(webView);
			} catch (NoSuchMethodException e) {
			} catch (IllegalAccessException e) {
			} catch (InvocationTargetException e) {
			}
        }
    }

	/**
	 * Returns true only if the array is non-empty and every entry is PERMISSION_GRANTED. An empty
	 * result counts as a denial.
	 */
	private boolean verifyPermissions(int[] grantResults) {
		// At least one result must be checked.
		if(grantResults.length < 1){
			return false;
		}

		// Verify that each required permission has been granted, otherwise return false.
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
										   int[] grantResults) {
		// The geolocation callback is answered only for the location request code and only while a
		// callback and origin are pending. Otherwise the result goes to the superclass.
		if (requestCode == WEBVIEW_REQUEST_LOCATION && mCallback != null && mOrigin != null) {
			boolean granted = verifyPermissions(grantResults);
			mCallback.invoke(mOrigin, granted, false);
			mCallback = null;
			mOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared ParentCheck with the "material" argument.
		return mParentCheck.isParentReachable(this, "material");
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Website";
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Website174408_activity_title);
	}

	@Override
	protected void setContentView(){
		setContentView(R.layout.webview_main);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        // The lookup runs only while the index still holds its -1 initial value.
        if (mActivityIndex == -1) {
            mActivityIndex = ActionBarUtils.getActivityIndexFromClassNamesArray(this, R.array.activity_000_classes);
        }
        setToolbarTitle(R.string.Website174408_activity_title);

		// Creates the cookie sync singleton that onResume, onPause and onPageFinished later fetch
		// with getInstance, so it must run first.
		CookieSyncManager.createInstance(this);
		webView = (WebView)findViewById(R.id.webView1);
		webView.setWebChromeClient(new MyWebChromeClient());
		// The WebView's geolocation setting is turned on only when the flag allows it, matching
		// the check in onGeolocationPermissionsShowPrompt.
		if (bGeolocationEnabled) {
			webView.getSettings().setGeolocationEnabled(true);
		}
		webView.setWebViewClient(new LinkWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
		// The database path is built from the package name. For example, package "a.b" gives
		// "/data/data/a.b/databases/".
		webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
		webView.getSettings().setDomStorageEnabled(true);
		// Mixed content mode and third-party cookie settings are applied only on Lollipop and
		// later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
			CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
		}
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(PluginState.ON);
		}
		webView.getSettings().setBuiltInZoomControls(bZoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(bZoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(bZoomEnabled);
		webView.getSettings().setUseWideViewPort(bZoomEnabled);
		// A download is handed to any app that views the URL with its MIME type. If no app
		// matches, the URL goes to the default browser helper.
		webView.setDownloadListener(new DownloadListener() {
		    public void onDownloadStart(String url, String userAgent,
		                                String contentDisposition, String mimetype,
		                                long contentLength) {
		        Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                	startActivity(intent);
		        }
		        catch (ActivityNotFoundException e) {
		        	// Fall back to opening in default browser app
		        	IntentUtils.openUrlInDefaultBrowserWithFallback(webView.getContext(), url);
		        }
		    }
		});

		// The page starts empty but becomes null if the intent lacks the extra, so the check below
		// covers both null and empty.
		String page = "";
		Intent intent = getIntent();
		if (intent != null) {
			page = intent.getStringExtra("org.velreria.app05.NAVIGATION_PAGE");
		}
		if (page != null && !page.equals("")) {
			page = "file:///android_asset/" + "Website174408" + page;
			webView.loadUrl(page);
		} else {
			// Saved WebView state is used only when no page extra was supplied. A fresh launch
			// loads the default content URL.
			if (savedInstanceState != null){
				webView.restoreState(savedInstanceState);
			} else {
				webView.loadUrl(getString(R.string.Website174408_webview_content));
			}
		}

		// Load any delayed/suppressed ad
		LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		// Inserts the banner into the content layout. onDelayedAdLoad repeats this for ads that
		// load later.
		AdManager.insertBannerAd(this, adLayout, AdHelper.SlideDirection.NONE, false);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Starts the action progress on the refresh item if the menu exists.
	 */
	protected void startProgress(){
		if (mRefresh != null) {
			MenuItemCompat.startActionProgress(mRefresh);
		}
	}
	
	protected void stopProgress() {
		if (mRefresh != null) {
			MenuItemCompat.stopActionProgress(mRefresh);		
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		// Captures the refresh item. If a page started loading before the menu existed,
		// mLoadingPage lets the spinner start now.
		mRefresh = menu.findItem(R.id.refresh);
		if (mLoadingPage) {
			startProgress();
		}
		
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Refresh reloads the current page and consumes the event. Any other item goes to the
		// superclass.
		switch (item.getItemId()) {
		case R.id.refresh:  // The refresh item in the options menu was selected.
			if (webView != null) {
				webView.reload();
			}
			return true;
		default:
			// If none of the item ids match then execute the superclass.
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// Call the overridden method
		super.onBackPressed();
	}

	// Handling of back key
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first walks the WebView history. The activity's own back handling runs only when
		// there is no page to go back to.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resumes the WebView by reflection, mirroring the pause in onPause, and restarts cookie
		// syncing.
		callHiddenWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
	}
	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		LinearLayout adLayout;
		adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
		AdManager.insertBannerAd(this, adLayout, AdHelper.SlideDirection.NONE, false);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pauses the WebView by reflection and stops cookie syncing until onResume.
		callHiddenWebViewMethod("onPause");
		CookieSyncManager.getInstance().stopSync();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Stores the WebView history in the bundle that onCreate passes to restoreState when no
		// page extra is present.
		webView.saveState(outState);
	}

	/**
	 * Handles geolocation prompts and database quota requests from the page.
	 */
	private class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (bGeolocationEnabled) {
				// If both permissions are already held, the origin is granted immediately without
				// being remembered.
				if ((ContextCompat.checkSelfPermission(Website174408.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
						&& (ContextCompat.checkSelfPermission(Website174408.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
					// Permission has already been granted
					callback.invoke(origin, true, false);
				} else {
					// The callback and origin are stored so that onRequestPermissionsResult or the
					// dialog can answer the page later.
					mCallback = callback;
					mOrigin = origin;
					// The rationale dialog is shown only when the system says one is due for
					// either permission. Otherwise permission is requested directly.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Website174408.this,
							Manifest.permission.ACCESS_FINE_LOCATION) ||
									ActivityCompat.shouldShowRequestPermissionRationale(Website174408.this,
											Manifest.permission.ACCESS_COARSE_LOCATION)) {
						// Provide an additional rationale to the user. This would happen if the user denied the
						// request previously, but didn't check the "Don't ask again" check box.
						showMessageOKCancel(getString(R.string.location_permission_request), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// OK starts the permission request. Cancel denies the origin
								// straight away.
								switch (which) {
									case DialogInterface.BUTTON_NEGATIVE:
										mCallback.invoke(mOrigin, false, false);
										break;
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Website174408.this,
												PERMISSIONS_LOCATION, WEBVIEW_REQUEST_LOCATION);
										break;
								}
							}
						}, new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								mCallback.invoke(mOrigin, false, false);
							}
						});
					} else {
						// Location permissions have not been granted yet. Request for permission.
						ActivityCompat.requestPermissions(Website174408.this,
								PERMISSIONS_LOCATION, WEBVIEW_REQUEST_LOCATION);
					}
				}
			} else {
				// With geolocation disabled, every origin is denied.
				callback.invoke(origin, false, false);
			}
		}
		/**
		 * Both buttons share one listener, which tells them apart by the which argument.
		 * Dismissing the dialog goes to the separate cancel listener.
		 */
		private void showMessageOKCancel(String message, DialogInterface.OnClickListener listener,
				DialogInterface.OnCancelListener onCancelListener) {
			new AlertDialog.Builder(Website174408.this)
					.setMessage(message)
					.setPositiveButton(android.R.string.ok, listener)
					.setNegativeButton(android.R.string.cancel, listener)
					.setOnCancelListener(onCancelListener)
					.create()
					.show();
		}
		@Override
		public void onExceededDatabaseQuota(String url,
                String databaseIdentifier,
                long  currentQuota,
                long  estimatedSize,
                long  totalUsedQuota,
                WebStorage.QuotaUpdater quotaUpdater) {
  			// Grants twice the estimated size. For example, an estimate of 5000 bytes yields a
  			// quota of 10000.
  			quotaUpdater.updateQuota(estimatedSize * 2);		
		}
	}
	
	/**
	 * Routes every navigation through handleUri. mLastURL remembers the last URL it dealt with so
	 * an about:blank load can replay it.
	 */
	private class LinkWebViewClient extends WebViewClient {
		String mLastURL = "";

		@Override
		public void onLoadResource(WebView view, String url) {
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			// Clears the loading flag, stops the spinner, and flushes cookies after each page.
			mLoadingPage = false;
			stopProgress();
			CookieSyncManager.getInstance().sync();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Sets the flag so onCreateOptionsMenu can start the spinner if the menu is built
			// mid-load.
			mLoadingPage = true;
			startProgress();
		}
		
		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		  return super.shouldInterceptRequest(view, url);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return handleUri(view, uri);
		}

		@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A null or empty URL is recorded and blocked instead of being parsed.
				if (url == null || url.equals("")) {
					mLastURL = url;
					return true;
				}

				Uri uri = Uri.parse(url);
				return handleUri(view, uri);
			}

		@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			}

		/**
		 * Records the URI before trying, then starts an activity for the given action. Any
		 * exception yields false, and a resource id of 0 suppresses the toast.
		 */
		private boolean tryIntent(String action, Uri uri, int messageResId) {
			mLastURL = uri.toString();
			boolean success = false;
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				success = true;
			}
			catch (Exception e) {
				if (messageResId != 0) {
					Toast.makeText(getApplicationContext(), messageResId, Toast.LENGTH_SHORT).show();
				}
			}
			return success;
		}

		/**
		 * Same as the resource-id overload, except a null or empty message suppresses the toast.
		 */
		private boolean tryIntent(String action, Uri uri, CharSequence message) {
			mLastURL = uri.toString();
			boolean success = false;
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				success = true;
			}
			catch (Exception e) {
				if ((message != null) && (message.length() > 0)) {
					Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
				}
			}
			return success;
		}

		/**
		 * Builds the SMS intent from the URI and scheme. On any failure it shows a fixed no-app
		 * toast.
		 */
		private boolean trySmsIntent(Uri uri, String scheme) {
			mLastURL = uri.toString();
			boolean success = false;
			try {
				Intent smsIntent = IntentUtils.getSmsIntent(uri, scheme);
				Website174408.this.startActivity(smsIntent);
				success = true;
			}
			catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return success;
		}

		/**
		 * Lists the schemes handleUri sends outside the WebView. It is used only to decide whether
		 * about:blank should replay the last URL through handleUri.
		 */
		private boolean isHandledScheme(String scheme) {
			boolean handled = false;

			if ("andromo".equals(scheme)) {
				handled = true;
			} else if ("tel".equals(scheme)) {
				handled = true;
			} else if ("mailto".equals(scheme)) {
				handled = true;
			} else if ("geo".equals(scheme)) {
				handled = true;
			} else if ("market".equals(scheme)) {
				handled = true;
			} else if ("vnd.youtube".equals(scheme)) {
				handled = true;
			} else if ("sms".equals(scheme) || "smsto".equals(scheme)) {
				handled = true;
			}

			return handled;
		}

		/**
		 * A null URI counts as not handled.
		 */
		private boolean isHandledScheme(Uri uri) {
			boolean handled = false;

			if (uri != null) {
				String scheme = uri.getScheme();
				handled = isHandledScheme(scheme);
			}

			return handled;
		}

		/**
		 * Returning true keeps the WebView from loading the URI, and false lets it load. The
		 * branch order matters: tel is checked before the external-links flag, and the flag
		 * decides whether SMS links are handled here or by the browser branch.
		 */
		private boolean handleUri(WebView view, Uri uri) {
			// Check for Andromo protocol
			final String scheme = uri.getScheme();
			final String uriString = uri.toString();

			// Links in the app's own protocol always stay out of the WebView, and a failure only
			// shows a toast.
			if (UriUtils.isAndromoProtocol(uri)) {
				if (!IntentUtils.invokeActivityAndromoProtocol(Website174408.this, uri)) {
					Toast.makeText(getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toSafeString(uri)),
							Toast.LENGTH_SHORT).show();
				}
				mLastURL = uri.toString();
				return true;
			}

			if ("tel".equals(scheme)) {
				// Each scheme is sanitized with its own numeric argument before dispatch. The
				// result of tryIntent is ignored, so these links return true even when no app
				// opened them.
				Uri sanitized = UriSanitizer.sanitize(UriUtils.escapeForTel(uri), 5432);
				tryIntent(Intent.ACTION_DIAL, sanitized, R.string.dialer_not_available);
				return true;
			} else if (!(bOpenLinksExternally) && (("sms".equals(scheme) || "smsto".equals(scheme)))) {
				Uri sanitized = UriSanitizer.sanitize(uri, 5432);
				trySmsIntent(sanitized, scheme);
				return true;
			} else if ("mailto".equals(scheme)) {
				Uri sanitized = UriSanitizer.sanitize(uri, 5418);
				tryIntent(Intent.ACTION_VIEW, sanitized, R.string.no_email_clients_configured);
				return true;
			} else if ("geo".equals(scheme)) {
				Uri sanitized = UriSanitizer.sanitize(uri, 5418);
				tryIntent(Intent.ACTION_VIEW, sanitized, R.string.no_app_found_to_open_map_location);
				return true;
			} else if ("market".equals(scheme)) {
				Uri sanitized = UriSanitizer.sanitize(uri, 5432);
				tryIntent(Intent.ACTION_VIEW, sanitized, R.string.no_app_found_to_open_market_link);
				return true;
			} else if ("vnd.youtube".equals(scheme)) {
				Uri sanitized = UriSanitizer.sanitize(uri, 5383);
				tryIntent(Intent.ACTION_VIEW, sanitized, R.string.no_app_found_to_open_url);
				return true;
			} else if (bOpenLinksExternally) {
				String sanitizedUrl = null;
				Uri sanitizedUri = null;

				try {
					if (UriUtils.isAssetUri(uri)) {
						// This is an attempt to open a file from the app assets
						mLastURL = uriString;
						return false;
					}

					// An exception from sanitizing or from the browser helper skips to the toasts
					// below. ActivityNotFoundException from the helper is caught inside and does
					// not get there.
					sanitizedUri = UriSanitizer.sanitize(uri);
					sanitizedUrl = sanitizedUri.toString();
					try {
						IntentUtils.openUrlInDefaultBrowserWithFallback(view.getContext(), sanitizedUrl);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(getApplicationContext(),
								R.string.no_app_found_to_open_url,
								Toast.LENGTH_SHORT
						).show();
					}
					mLastURL = sanitizedUrl;
					return true;
				} catch (Exception e) {
					// Fall through error handling below
				}

				// The error toast uses the most specific string available: a trimmed asset path,
				// then the sanitized URI, then the raw URI.
				if (UriUtils.isAssetUri(uri)) {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.trimAssetPath(UriUtils.toSafeString(uri))),
							Toast.LENGTH_SHORT).show();
					mLastURL = uriString;
				} else if (sanitizedUri != null) {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toSafeString(sanitizedUri)),
							Toast.LENGTH_SHORT).show();
					mLastURL = sanitizedUrl;
				} else {
					Toast.makeText(
							getApplicationContext(),
							getString(R.string.failed_to_open_url, UriUtils.toSafeString(uri)),
							Toast.LENGTH_SHORT).show();
					mLastURL = uriString;
				}
				return true;
			} else if ("file:///android_asset/webkit/".equals(uriString))  {
				// Make sure we don't block the initial page load
				return false;
			} else if ("about:blank".equalsIgnoreCase(uriString)) {
				// Check if the last URI we successfully handled is one that we can redirect to ourselves
				Uri lastLoadedUri = Uri.parse(mLastURL);
				// If the last URL used a handled scheme, such as a tel link, it is dispatched
				// again. Otherwise it is loaded into the view.
				if (isHandledScheme(lastLoadedUri)) {
					handleUri(view, lastLoadedUri);
				} else {
					view.loadUrl(mLastURL);
				}
				return true;
			}

			// Any other URI loads in the WebView and becomes the URL that a later about:blank will
			// replay.
			mLastURL = uriString;
			return false;
		}
	}

}
