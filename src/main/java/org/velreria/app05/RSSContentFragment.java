/*
 * Fragment that shows one RSS entry in a web view. newInstance packs title, link, description,
 * date and the open-in-app flag into arguments. onCreate unpacks them, cleans the description,
 * wraps it into a styled HTML page with a heading and a go-to-article button, and makes embedded
 * videos resize. onCreateView either renders that page locally or, when open-in-app is set and a
 * link exists, loads the link itself through RssWebViewClient, which drives the refresh item's
 * progress indicator and sends tapped links to other apps. Refresh repeats whichever load the view
 * used.
 */
package org.velreria.app05;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Whitelist;
import org.jsoup.select.Elements;

public class RSSContentFragment extends Fragment implements View.OnClickListener {
	
	private String mTitle = "";
	private String mLink = "";
	/**
	 * The complete HTML page, built once in onCreate and reloaded by refresh.
	 */
	private String mContent = "";
	
	private String mDate = "";
	/**
	 * Found in onCreateOptionsMenu; until then startProgress and stopProgress do nothing.
	 */
	private MenuItem mRefresh;
	
	private ExtendedWebView webView = null;

	int mActivityIndex = -1;
	private int position = -1;
	
	private boolean mOpenLinkInApp = false;
    /**
     * Set by RssWebViewClient so a menu created while a page is still loading can show progress at
     * once.
     */
    private boolean mLoadingPage = false;

    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    
    private static final String TAG = "RSSContentFragment";

	/**
	 * Wraps every iframe whose src contains youtube.com or player.vimeo.com in a
	 * div.video-container, which the style from getHTMLStyle turns into a box that scales with the
	 * page width. The document is parsed and reserialized by jsoup even when no iframe matches.
	 */
	public String addVideoResizing(String rawHTML) {
		
        Document doc = Jsoup.parse(rawHTML);
        if(doc == null) doc = Jsoup.parseBodyFragment(rawHTML);
        if(doc != null) {
        	Elements embeddedVideo = doc.select("iframe[src*=youtube.com], iframe[src*=player.vimeo.com]");
        	if(embeddedVideo != null) {
        		for(Element element : embeddedVideo) {
        			element.wrap("<div class=\"video-container\"></div>");
        		}
        		rawHTML = doc.toString();
        	}
        }
        
		return rawHTML;
	}
	
	/**
	 * Keeps jsoup's relaxed tag set plus iframes, whose src may only use http or https.
	 * fixBrokenLinks runs first, so protocol-relative video sources already carry an http scheme
	 * that this list accepts.
	 */
	private static String sanitizeDescription(String html) {
		Whitelist whitelist = Whitelist.relaxed()
				.addTags("iframe")
				.addAttributes("iframe", "src", "width", "height", "frameborder", "allowfullscreen")
				.addProtocols("iframe", "src", "http", "https");
		return Jsoup.clean(html, whitelist);
	}

	public String fixBrokenLinks(String rawHTML) {
		rawHTML = rawHTML.replace("src=\"//www", "src=\"http://www"); 
		rawHTML = rawHTML.replace("src=\"//player.vimeo.com", "src=\"http://player.vimeo.com");
		return rawHTML;
	}
	
    /**
     * Empty when there is no title, so the date is then shown nowhere. Title and date are
     * HTML-encoded, so characters such as < appear as text.
     */
    public String getArticleHeading() {
		String heading = "";
		if (mTitle != null && !mTitle.equals("")) 
			heading += "<p>" +
				"<span><span style=\"font-weight:bold; font-size:20px;\">" + TextUtils.htmlEncode(mTitle) + "</span>" +
				"<br><span style=\"color:#999; font-weight:bold; font-size:16px;\">" + TextUtils.htmlEncode(mDate) + "</span>" +
				"</p>";
		return heading;
	}
	
	/**
	 * Builds a complete standalone HTML document with its own style block, and only for http or
	 * https URLs; otherwise returns "".
	 */
	public String getButtonHTMLSpan(String url) {
		String button = new String("");
		if (url != null && !url.equals("") && URLUtil.isNetworkUrl(url)) {
			button += 
				"<html>" +
				"<body>" +
				"<style type=\"text/css\">" +
				".post-footer {" +
				"margin: 20px -2px 0;" +
				"padding: 15px 15px;" +
				"color: #f2f2f2;" +
				"background-color: #f2f2f2;" +
				"border-bottom: 1px solid #eeeeee;" +
				"line-height: 1.6;" +
				"font-size: 90%;" +
				"}" +
				".regular {" +
				"\t position:relative;" +
				"\tdisplay:block;" +
				"\tmargin:0 auto;" +
				"\tfont-family:\"Lucida Grande\", Tahoma, Arial, Verdana, sans-serif;" +
				"\tfont-size:16px;" +
				"\tline-height:130%;" +
				"\ttext-decoration:none;" +
				"\tfont-weight:bold;" +
				"\tcolor:#336699;" +
				"\ttext-align:center;padding: 5px 0px 0px 0px;" +
				"}" +				
				"</style>" +
				"\t<div class=\"post-footer\"<span><a href=\"" + 
				TextUtils.htmlEncode(url) + 
				"\" class=\"regular\">" + 
				getString(R.string.go_to_original_article) + 
				"</a>" + 
				"</span>" + 
				"</div>" +
				"</body>" +
				"</html>";
		}
		return button;
				
	}
	
	/*
	 * Create an HTML document with header, content and button
	 */
	public String getComposedDocument(String description, String url) {
    
		// The description is inserted without further escaping, so callers pass it through
		// sanitizeDescription first. Heading and button are added after that step, so the
		// whitelist never filters them.
		String content =
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
			"<!DOCTYPE html>" +
			"<html>" +
			"<head>" +
			"<meta name=\"viewport\" content=\"width=device-width\" />" +
			getHTMLStyle() +
			"</head><body>" +
			getArticleHeading() +
			description + 
			getGoToButtonHTML(url) +
			"</body>" +
			"</html>";
		
		return content;
	}

	/**
	 * Returns "" for a null, empty or non-network URL, so the page then has no button. The URL is
	 * HTML-encoded so it cannot break out of the href attribute.
	 */
	public String getGoToButtonHTML(String url) {
		String button = new String("");
		if (url != null && !url.equals("") && URLUtil.isNetworkUrl(url)) {
			button += 
				"<div id=\"content\"><div class=\"buttons\"><br><a href=\"" + 
				TextUtils.htmlEncode(url) + 
				"\" class=\"regular\"><!-- class=\"regular\"-->" + 
				getString(R.string.go_to_original_article) + 
				"</a></div>";
			button += 
				"</div>";
				
		}
		return button;
	}
	
	/**
	 * In .video-container, padding-bottom 56.25% (9/16) gives a height in 16:9 proportion to the
	 * width, and the nested iframe is placed absolutely to fill it. #content fixes the button
	 * column at 230px and centers it.
	 */
	public String getHTMLStyle() {
		String style = new String ("");
		style +=
			"<style type=\"text/css\">" + 
			" body {margin:20px;}" +
			" img {max-width: 100%; width:auto; height: auto;}" +
			" div {max-width: 100%; width:auto; height: auto;}" +
			" .video-container { position: relative; padding-bottom: 56.25%; padding-top: 30px; height: 0;} " +
			".video-container iframe { position: absolute; top:0; left: 0; width: 100%; height: 100%;}" +
			" #content{ width:230px; margin: auto auto} .buttons a, .buttons button {" +
			"\tdisplay:block;" +
			"\tmargin:0 auto;" +
			"\tbackground-color:#e5e5e5;" +
			"\tfont-family:\"Lucida Grande\", Tahoma, Arial, Verdana, sans-serif;" +
			"\tfont-size:17px;" +
			"\tline-height:130%;" +
			"\ttext-decoration:none;" +
			"\tfont-weight:bold;" +
			"\tcolor:#565656;" +
			"\tcursor:pointer;" +
			"\tpadding: 18px 15px 15px 13px; /* Links */" +
			" text-align: center;" +
			"} " +
			".buttons a:active{" +
			"\tbackground-color:#6299c5;" +
			"\tborder:1px solid #6299c5;" +
			"\tcolor:#fff;" +
			"} " +
			"button.regular, .buttons a.regular{" +
			" background-color:#e5e5e5;" +
			"\tcolor:#336699;" +
			"} " +
			".buttons a.regular:active{" +
			"\tbackground-color:#6299c5;" +
			"\tborder:1px solid #6299c5;" +
			"\tcolor:#fff;" +
			"} " +
			"</style>";
		
		return style;
	}
	
    /**
     * Argument keys must match those read in onCreate; a null description later shows as
     * "Unknown".
     */
    public static RSSContentFragment newInstance(String title, String url, 
    		String description, String formattedDate, boolean openLinkInApp) {
    	RSSContentFragment fragment = new RSSContentFragment();
    	
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("link", url);
        args.putString("description", description);
        args.putString("FORMATTED_DATE", formattedDate);
        args.putBoolean("OPEN_LINK_IN_APP", openLinkInApp);
        fragment.setArguments(args);
        
        return fragment;
    }
    
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onClick(View v) {
    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if(args != null) {
			// Missing arguments become "" so later equals checks and encoding never see null.
			mTitle = args.getString("title");
			if (mTitle == null) mTitle = "";
			mLink = args.getString("link");
		    if (mLink == null) mLink = "";
		    
		    mOpenLinkInApp = args.getBoolean("OPEN_LINK_IN_APP", false);
		    
		    String description = args.getString("description");
		    if (description == null) {
		    	description = "Unknown";
		    }
		    
		    mDate = args.getString("FORMATTED_DATE");
		    if (mDate == null) mDate = "";

		    // Order matters: links are fixed before sanitizing, sanitizing happens before
		    // composing, and video wrapping runs last on the whole composed page.
		    description = fixBrokenLinks(description);
		    description = sanitizeDescription(description);
		    mContent = getComposedDocument(description, mLink);
		    mContent = addVideoResizing(mContent);
		    
	        // Only requested when arguments exist, so a fragment built without them adds no menu
	        // handling.
	        setHasOptionsMenu(true);
		}

	}
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Refresh comes from the menu the activity inflated. If a page load already started,
		// progress is shown right away.
		mRefresh = menu.findItem(R.id.refresh);
		if (mLoadingPage) {
			startProgress();
		}
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View rootView = inflater.inflate(R.layout.rss_details_fragment, container, false);
		if(rootView != null) {
				
			webView = (ExtendedWebView)rootView.findViewById(R.id.rssContentWebView);
			if(webView != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					webView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
				}
				WebSettings webSettings = webView.getSettings();
				if(webSettings != null) {
					webSettings.setJavaScriptEnabled(true);
					webSettings.setBuiltInZoomControls(true);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						webSettings.setDisplayZoomControls(false);
					}
					webSettings.setSupportZoom(true);
				}
				// Local rendering when open-in-app is off or the link is empty: the composed HTML
				// is loaded with a null base URL and no cache, and no custom WebViewClient is set.
				if (!mOpenLinkInApp || mLink.equals("")) {
					if (webSettings != null) {
						webSettings.setLoadWithOverviewMode(false);
						webSettings.setUseWideViewPort(false);
						webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
					}
		            webView.setWebChromeClient(new WebChromeClient());
					webView.loadDataWithBaseURL(null, mContent, "text/html", "UTF-8", null);
				}
				else {
					if (webSettings != null) {
						// Remote mode: the page is fitted to the screen width and RssWebViewClient
						// handles progress and link routing.
						webSettings.setLoadWithOverviewMode(true);
						webSettings.setUseWideViewPort(true);
					}
		            webView.setWebChromeClient(new WebChromeClient());
					webView.setWebViewClient(new RssWebViewClient());
					webView.loadUrl(mLink);
				}
				webView.setOnClickListener(this);
			}
		}
			
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		if(webView != null) {
			// Loading a blank page stops whatever the current page is still playing or running
			// before the fragment goes away.
			webView.loadUrl("about:blank");
		}
		super.onDestroy();
	}
	
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()) {
		
			// Repeats the same choice as onCreateView, so refresh reloads either the composed HTML
			// or the link.
			case R.id.refresh: {
				if (webView != null) {
					if (!mOpenLinkInApp || mLink.equals("")) {
						webView.loadDataWithBaseURL(null, mContent, "text/html", "UTF-8", null);
					}
					else {
						webView.loadUrl(mLink);
					}
				}
				return true;
			}
			
			default:
				return super.onOptionsItemSelected(item);

		}
	}

	@Override
	public void onPause() {
		if (webView != null) {
			// Pauses the web view together with the fragment; onResume resumes it after the
			// fragment is active again.
			webView.onPause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (webView != null) {
			webView.onResume();
		}
	}

	protected void startProgress() {
		if (mRefresh != null) MenuItemCompat.startActionProgress(mRefresh);
	}
	
	protected void stopProgress() {
		if (mRefresh != null) MenuItemCompat.stopActionProgress(mRefresh);
	}
	
	/**
	 * Only installed in remote mode, so progress and link routing apply only to pages loaded from
	 * mLink.
	 */
	private class RssWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
        	// Clears the loading flag so a menu created later does not restart the progress
        	// indicator.
        	mLoadingPage = false;
        	stopProgress();
	    }
        @Override
	    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	mLoadingPage = true;
        	startProgress();
        }
        
		/**
		 * Every branch returns true, so the view itself never follows a URL by default; when it
		 * should stay in the view, loadUrl is called explicitly.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Phone links open the dialer
            if (url.startsWith("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception ex) {
                    view.loadUrl(url);
                    return true; 
                }
            }
            else if (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("market://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } catch (Exception ex) {
                    view.loadUrl(url);
                    return true; 
                }
            }
            else {
            	// A hit-test type other than UNKNOWN_TYPE means the load began from a tap on page
            	// content; redirects and script-driven loads stay in the view.
            	WebView.HitTestResult result = view.getHitTestResult();
            	boolean clickEvent = false;
            	if (result != null) {
            		clickEvent = result.getType() != WebView.HitTestResult.UNKNOWN_TYPE;
            	}
            	if (clickEvent) {
		            try {
		            	// Tapped non-asset links go to the default browser; if no activity handles
		            	// them, they fall through to loading in the view.
		            	if (!URLUtil.isAssetUrl(url)) {
		            		try {
		            			IntentUtils.openUrlInDefaultBrowserWithFallback(view.getContext(), url);
		            			return true;
		            		} catch (ActivityNotFoundException e) {
		            		    /*continue*/
		            		}
		            		
		            	}
		                view.loadUrl(url);
		                return true;
		            } catch (Exception e) {
		                view.loadUrl(url);
		                return true; 
		            }
            	}
            	else {
                    view.loadUrl(url);
                    return true; 
            	}
            }
		}
	}
	
}
