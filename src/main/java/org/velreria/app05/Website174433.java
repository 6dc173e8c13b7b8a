/*
 * Shows a web page inside a WebView hosted in a toolbar activity, and sends link navigations
 * through LinkWebViewClient.handleUri. That method hands tel, sms, mailto, geo, market,
 * vnd.youtube and the app's own protocol to other apps as intents, and sends ordinary links to the
 * default browser when external opening is on. onCreate configures the WebView and picks the start
 * page from an intent extra, saved state or a string resource; onPause and onResume pause the view
 * reflectively and stop or start cookie syncing. MyWebChromeClient handles geolocation prompts by
 * parking the WebView callback and origin in mCallback and mOrigin, which
 * onRequestPermissionsResult later answers and clears. mLoadingPage, set by page start and finish,
 * lets onCreateOptionsMenu restart the refresh spinner if the menu is built mid-load.
 */
package org.velreria.app05;

import android.Manifest;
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
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Website174433 extends AndromoActivity {
    private static final String TAG = "WebView";
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult matches on it to know
     * the result answers a pending WebView geolocation prompt.
     */
    private static final int WEBVIEW_REQUEST_LOCATION = 1;

    /**
     * Both location permissions are requested together, and the chrome client answers a prompt
     * directly only when both are already granted.
     */
    private static String[] PERMISSIONS_LOCATION = {
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION };


    /**
     * Null until onCreateOptionsMenu runs; startProgress and stopProgress check it, so page
     * callbacks arriving before the menu exists do nothing.
     */
    private MenuItem mRefresh;

    WebView webView;
    private static ParentCheck mParentCheck = new ParentCheck();
    /**
     * -1 means not yet resolved; onCreate fills it from the parent class names array only while it
     * still holds -1.
     */
    int mActivityIndex = -1;
    private int position = -1;
    /**
     * When true, handleUri opens non-asset links in the default browser instead of loading them in
     * place, and sms links fall through to that same branch.
     */
    private boolean bOpenLinksExternally = false;
    /**
     * Set true by onPageStarted and false by onPageFinished; onCreateOptionsMenu reads it to
     * restart the spinner for a load already under way.
     */
    private boolean mLoadingPage = false;
    /**
     * Only when true does onCreate enable WebView geolocation and the chrome client consult
     * location permissions; otherwise every geolocation prompt is denied.
     */
    private boolean bGeolocationEnabled = false;
    /**
     * One switch drives built-in zoom, zoom support, overview mode and wide viewport together in
     * onCreate.
     */
    private boolean bZoomEnabled = true;
    private long mChannelID;

    /**
     * Pending geolocation request, set when permissions must be asked and cleared in
     * onRequestPermissionsResult; that result is applied only if both this and mOrigin are
     * non-null.
     */
    private GeolocationPermissions.Callback mCallback = null;
    private String mOrigin = null;

    /**
     * Calls a public no-argument WebView method by name through reflection, doing nothing when the
     * view is null or the method is absent, inaccessible or throws.
     */
    private void callHiddenWebViewMethod(String name){
        if( webView != null ){
            try {
                // getMethod finds only public methods, inherited ones included, with exactly the
                // given name and no parameters.
                Method method = WebView.class.getMethod(name);
                method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Website174433_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Website";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray(){
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable(){
        return mParentCheck.isParentReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled(){
        return true;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if( mActivityIndex == -1 ){
            mActivityIndex = ActionBarUtils.getActivityIndexFromClassNamesArray(this, R.array.activity_000_classes);
        }

        setToolbarTitle(R.string.Website174433_activity_title);

        // Creates the singleton that onPause, onResume and onPageFinished later fetch with
        // getInstance, which fails if this has not run first.
        CookieSyncManager.createInstance(this);
       
		// The layout set through setContentView must contain webView1; every setting below
		// dereferences this view.
		webView = (WebView) findViewById(R.id.webView1);

        WebChromeClient chrome = new MyWebChromeClient();
        webView.setWebChromeClient(chrome);

        if( bGeolocationEnabled ){
            webView.getSettings().setGeolocationEnabled(true);
        }

        webView.setWebViewClient(new LinkWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);

        webView.getSettings().setDatabaseEnabled(true);
        // The database directory is built from the package name.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");

        webView.getSettings().setDomStorageEnabled(true);

        // Mixed-content mode and third-party cookie settings exist only from Lollipop on;
        // compatibility mode lets a secure page load some insecure subresources.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView, true);
        }

        // Plugin state is set only on platform versions above ECLAIR_MR1.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {

            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        webView.getSettings().setBuiltInZoomControls(bZoomEnabled);

        // Pinch zoom stays available when bZoomEnabled is true while the on-screen zoom buttons
        // remain hidden.
        webView.getSettings().setDisplayZoomControls(false);

        webView.getSettings().setSupportZoom(bZoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(bZoomEnabled);
        webView.getSettings().setUseWideViewPort(bZoomEnabled);

        // A download is offered to any app that handles the URL with the reported MIME type; when
        // none exists, the URL goes to the default-browser helper instead.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimetype);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentUtils.openUrlInDefaultBrowserWithFallback(webView.getContext(), url);
                }
            }
        });

        // getStringExtra returns null when the extra is absent, so the check below treats both
        // null and empty as "no page".
        String page = "";
        Intent intent = getIntent();
        if( intent != null ) {
            page = intent.getStringExtra("org.velreria.app05.NAVIGATION_PAGE");
        }

        if( page != null && !page.equals("") ){
            String url = "file:///android_asset/Website174433" + page;
            webView.loadUrl(url);
        } else {
            // Without a page extra, a recreated activity restores its history from the bundle
            // written in onSaveInstanceState rather than reloading the start URL.
            if( savedInstanceState != null ){
                webView.restoreState(savedInstanceState);
            }else{
                webView.loadUrl(getString(R.string.Website174433_webview_content));
            }
        }

        // Places a banner ad in contentAdLayout; onDelayedAdLoad repeats the same call.
        final LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdManager.insertBannerAd(this, adLayout, AdHelper.SlideDirection.NONE, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        mRefresh = menu.findItem(R.id.refresh);
        // If a load began before the menu existed, startProgress was a no-op at that time; calling
        // it now that mRefresh is set shows the spinner.
        if( mLoadingPage ){
            startProgress();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad(){
        super.onDelayedAdLoad();

        final LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdManager.insertBannerAd(this, adLayout, AdHelper.SlideDirection.NONE, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

   @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first; default back handling runs only when there is
        // no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
            return super.onKeyDown(keyCode, event);
    }

   @Override
   public boolean onOptionsItemSelected(MenuItem item){
       switch( item.getItemId() ){
           case R.id.refresh:
               // The refresh item counts as handled even when there is no WebView to reload.
               if( webView != null ){
                   webView.reload();
               }
              return true;
           default:
               return super.onOptionsItemSelected(item);
       }
   }

	@Override
	protected void onPause() {
		super.onPause();

        // Pauses WebView work after the activity pauses; cookie syncing stays stopped until
        // onResume starts it again.
        callHiddenWebViewMethod("onPause");

		CookieSyncManager.getInstance().stopSync();
	}

    /**
     * Returns true only when there is at least one result and every result is granted; an empty
     * array, as for an interrupted request, counts as denied.
     */
    private boolean verifyPermissions(int[] grantResults){
        if( grantResults.length > 0 ){
            for( int grantResult : grantResults ){
                if( grantResult != PackageManager.PERMISSION_GRANTED ){
                    return false;
                }
            }
        }else{
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case WEBVIEW_REQUEST_LOCATION:
                // The callback is invoked with retain false, so the decision is not remembered and
                // the page can prompt again; nulling both fields keeps a later result from being
                // applied twice.
                if( mCallback != null && mOrigin != null ){
                    boolean granted = verifyPermissions(grantResults);
                    mCallback.invoke(mOrigin, granted, false);
                    mCallback = null;
                    mOrigin = null;
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

	@Override
	protected void onResume() {
		super.onResume();

        callHiddenWebViewMethod("onResume");

		CookieSyncManager.getInstance().startSync();
	}

	@Override
	public void onSaveInstanceState(Bundle outState){
		super.onSaveInstanceState(outState);
		// Writes back/forward history into the bundle that onCreate passes to restoreState.
		webView.saveState(outState);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void setContentView() {
       setContentView(R.layout.webview_main);
    }

    protected void startProgress() {
        if( mRefresh != null ) {
            MenuItemCompat.startActionProgress(mRefresh);
        }
    }

    protected void stopProgress() {
        if( mRefresh != null ) {
            MenuItemCompat.stopActionProgress(mRefresh);
        }
    }

    /**
     * Decides per navigation whether the WebView loads a URL or another app receives it; mLastURL
     * holds the URL last handled so an about:blank navigation can replay it.
     */
    private class LinkWebViewClient extends WebViewClient {
        String mLastURL = "";

        /**
         * Returns true when the navigation is consumed here (intent sent, toast shown or replay
         * started) and false when the WebView should load the URL itself. Checks run in order: app
         * protocol, tel, sms, mailto, geo, market, vnd.youtube, the external-opening branch, then
         * the webkit asset and about:blank cases.
         */
        private boolean handleUri(WebView view, Uri uri){
            String scheme = uri.getScheme();
            String url = uri.toString();
            // App-protocol links open an activity; on failure a toast shows a safe string form of
            // the URI, and the link is consumed either way.
            if (UriUtils.isAndromoProtocol(uri)) {
                boolean invoked = IntentUtils.invokeActivityAndromoProtocol(Website174433.this, uri);
                if (!invoked) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toSafeString(uri)), Toast.LENGTH_SHORT).show();
                }
                mLastURL = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {

                // tel URIs are escaped before sanitizing; ACTION_DIAL only fills in the dialer and
                // places no call.
                Uri sanitized = UriSanitizer.sanitize(UriUtils.escapeForTel(uri), 5432);

                tryIntent(Intent.ACTION_DIAL, sanitized, R.string.dialer_not_available);
                return true;
            }

            // With external opening on, sms links skip this branch and go to the default browser
            // below.
            if(!bOpenLinksExternally && ("sms".equals(scheme) || "smsto".equals(scheme))){
                Uri sanitized = UriSanitizer.sanitize(uri, 5432);
                trySmsIntent(sanitized, scheme);
                return true;
            }

            if ("mailto".equals(scheme)) {
                Uri sanitized = UriSanitizer.sanitize(uri, 5418);
                tryIntent(Intent.ACTION_VIEW, sanitized, R.string.no_email_clients_configured);
                return true;
            }

            if ("geo".equals(scheme)) {
                Uri sanitized = UriSanitizer.sanitize(uri, 5418);
                tryIntent(Intent.ACTION_VIEW, sanitized, R.string.no_app_found_to_open_map_location);
                return true;
            }

            if ("market".equals(scheme)) {
                Uri sanitized = UriSanitizer.sanitize(uri, 5432);
                tryIntent(Intent.ACTION_VIEW, sanitized, R.string.no_app_found_to_open_market_link);
                return true;
            }

            if ("vnd.youtube".equals(scheme)) {
                tryIntent(Intent.ACTION_VIEW, UriSanitizer.sanitize(uri, 5383), R.string.no_app_found_to_open_url);
                return true;
            }

            if (bOpenLinksExternally) {
                Uri sanitizedUri = null;
                String sanitizedUrl = null;
                try {
                    // Asset pages stay in the WebView even when external opening is on.
                    if (UriUtils.isAssetUri(uri)) {
                        mLastURL = url;
                        return false;
                    }

                    sanitizedUri = UriSanitizer.sanitize(uri);
                    sanitizedUrl = sanitizedUri.toString();
                    try {
                        IntentUtils.openUrlInDefaultBrowserWithFallback(view.getContext(), sanitizedUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    mLastURL = sanitizedUrl;
                    return true;
                } catch (Exception e) {
                    if( UriUtils.isAssetUri(uri)){
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.trimAssetPath(UriUtils.toSafeString(uri))), Toast.LENGTH_SHORT).show();
                    }else if( sanitizedUri != null ){
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toSafeString(sanitizedUri)), Toast.LENGTH_SHORT).show();
                        mLastURL = sanitizedUrl;
                        return true;
                    }else{
                        Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.toSafeString(uri)), Toast.LENGTH_SHORT).show();
                    }
                    mLastURL = url;
                    return true;
                }
            }

            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }
            // about:blank replays the last URL. If its scheme is one sent to another app, it is
            // handled again, so after a mailto link the mail intent is re-sent; otherwise it is
            // reloaded in the WebView.
            if ("about:blank".equalsIgnoreCase(url)) {
                Uri lastLoadedUri = Uri.parse(mLastURL);
                if (isHandledScheme(lastLoadedUri)) {
                    handleUri(view, lastLoadedUri);
                } else {
                    view.loadUrl(mLastURL);
                }
                return true;
            }

            // Plain links load in place and become the target of a later about:blank replay.
            mLastURL = url;

            return false;
        }

        private boolean isHandledScheme(Uri uri) {
           return (uri != null && isHandledScheme(uri.getScheme()));
        }

        /**
         * These schemes mirror the intent branches of handleUri; a branch added there without a
         * scheme listed here makes an about:blank replay reload that URL in the WebView instead of
         * re-sending the intent.
         */
        private boolean isHandledScheme(String scheme) {
           return ("andromo".equals(scheme) ||
                   "tel".equals(scheme) ||
                   "mailto".equals(scheme) ||
                   "geo".equals(scheme) ||
                   "market".equals(scheme) ||
                   "vnd.youtube".equals(scheme) ||
                   "sms".equals(scheme) ||
                   "smsto".equals(scheme));
        }

        /**
         * Records the URI as the last URL before launching, so a replay works even when the launch
         * fails; a message ID of 0 suppresses the failure toast. Returns whether the activity
         * started.
         */
        private boolean tryIntent(String action, Uri uri, int failureMessageID){
            mLastURL = uri.toString();
            try{
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            }catch(Exception e){
                if( failureMessageID != 0 ) {
                    Toast.makeText(getApplicationContext(), failureMessageID, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Same as the ID overload, except that a null or empty message suppresses the toast.
         */
        private boolean tryIntent(String action, Uri uri, CharSequence failureMessage){
            mLastURL = uri.toString();
            try{
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            }catch(Exception e){
                if( failureMessage != null && failureMessage.length() > 0 ) {
                    Toast.makeText(getApplicationContext(), failureMessage, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * IntentUtils builds the intent for the given sms or smsto scheme; any failure shows a
         * generic no-app toast and returns false.
         */
        private boolean trySmsIntent(Uri uri, String scheme){
            mLastURL = uri.toString();
            try{
                Intent smsIntent = IntentUtils.getSmsIntent(uri, scheme);
                startActivity(smsIntent);
                return true;
            }catch(Exception e){
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Clears the loading flag, stops the spinner and flushes cookies to storage once the
            // page finishes.
            mLoadingPage = false;
            stopProgress();

            CookieSyncManager.getInstance().sync();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mLoadingPage = true;
            startProgress();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url){
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Newer platforms call this request-based overload; both overloads end in handleUri, but
         * only the string one screens out empty URLs first.
         */
        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUri(view, request.getUrl());
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
            // A null or empty URL is consumed without loading anything.
            if( url == null || url.equals("") ){
                mLastURL = url;
                return true;
            }else{
                return handleUri(view, Uri.parse(url));
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota (String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota,
                WebStorage.QuotaUpdater quotaUpdater){
            // Each time a page exceeds its database quota, the new quota is twice the estimated
            // size, so a 5 MB estimate yields a 10 MB quota.
            quotaUpdater.updateQuota(estimatedSize * 2);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if( bGeolocationEnabled ) {
                if (ContextCompat.checkSelfPermission(Website174433.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Website174433.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // Location permission already granted.
                    callback.invoke(origin, true, false);
                } else {
                    mCallback = callback;
                    mOrigin = origin;

                    // Explain why location is needed before asking again
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Website174433.this, Manifest.permission.ACCESS_FINE_LOCATION)
                            || ActivityCompat.shouldShowRequestPermissionRationale(Website174433.this, Manifest.permission.ACCESS_COARSE_LOCATION) ) {
                        showMessageOKCancel(getString(R.string.location_permission_request), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // OK requests the permissions, and Cancel denies the pending
                                // origin; dismissing the dialog any other way reaches the cancel
                                // listener, which also denies.
                                switch( which ){
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Website174433.this, PERMISSIONS_LOCATION, WEBVIEW_REQUEST_LOCATION);
                                        break;
                                    case DialogInterface.BUTTON_NEGATIVE:
                                        mCallback.invoke(mOrigin, false, false);
                                        break;
                                }
                            }
                        },
                        new DialogInterface.OnCancelListener(){
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mCallback.invoke(mOrigin, false, false);
                            }
                        });
                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(Website174433.this, PERMISSIONS_LOCATION, WEBVIEW_REQUEST_LOCATION);
                    }
                }
            }else{
                callback.invoke(origin, false, false);
            }
        }

        /**
         * Both buttons share one click listener that tells them apart by the button constant it
         * receives; back or outside-touch dismissal goes to the cancel listener.
         */
        private void showMessageOKCancel(String message, DialogInterface.OnClickListener clickListener, DialogInterface.OnCancelListener cancelListener)
        {
            new AlertDialog.Builder(Website174433.this)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, clickListener)
                .setNegativeButton(android.R.string.cancel, clickListener)
                .setOnCancelListener(cancelListener)
                .create()
                .show();
        }

    }
}
