/*
 * Decides what happens to every link the search WebView tries to open. Pages on the search host
 * are fetched on a worker thread and handed to SearchBrowserActivity.loadData. Phone, SMS, mail,
 * streaming, store and intent links become Android intents. Plain web and file links are left for
 * the WebView to load. Returning true from shouldOverrideUrlLoading means the client has taken the
 * link, and false lets the WebView load it. The page callbacks drive the activity's menu, error
 * view and recommended-app strip, and the error state set in onReceivedError is checked before the
 * error view is hidden.
 */
package com.baidu.launcher.i18n.search;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.MailTo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.util.cache.PvAlarmScheduler;

import java.net.URISyntaxException;
import java.util.List;

public class SearchWebViewClient extends WebViewClient {
	private final String TAG = "CustomWebViewClient";
	SearchBrowserActivity mActivity;
	
	/**
	 * Prefixes that mark an app-store link. procMarketIntent stops at the first match, so store
	 * web pages are caught before the http branch could hand them to the WebView.
	 */
	private static final String[] ARRAY_STR_MARKET_URLS = {	"market://",
		"http://market.android.com/search?q=", "https://market.android.com/search?q=",
		"http://market.android.com/details?id=", "https://market.android.com/details?id=",
		"http://play.google.com/store/search?q=", "https://play.google.com/store/search?q=",
		"http://play.google.com/store/apps/details?id=", "https://play.google.com/store/apps/details?id="};

	public SearchWebViewClient(SearchBrowserActivity mBasicSearchActivity) {
		this.mActivity = mBasicSearchActivity;
	}
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.i(TAG, "orginUrl = " + view.getOriginalUrl() + ", url = " + view.getUrl());

		PvAlarmScheduler.getInstance();
		// Every intercepted URL is reported before it is classified, so links that are later left
		// to the WebView are counted too.
		PvAlarmScheduler.sendEvent("200002", url);
		
		// The WebView does not load search-host pages itself. The HTML is downloaded on a worker
		// thread, because Android rejects network I/O on the main thread.
		// SearchWebViewUtil.getDataByUrl injects the asset script, and the result is passed on
		// with the original URL. Returning true stops a second load.
		if(url.startsWith("http://www.mysearch.com")){
			// Static flag shared with SearchBrowserActivity. It is rewritten for every intercepted
			// link, so it reflects the most recent one.
			SearchBrowserActivity.isDuSearchUrl = true;
			
			new Thread(){
				public void run() {
					String html = SearchWebViewUtil.getDataByUrl(mActivity, url);
					mActivity.loadData(html, url);
				}; 
			}.start();
			return true;
			
		}else{
			SearchBrowserActivity.isDuSearchUrl = false;
			
			if (url.startsWith("wtai://")) {
				if (url.length() > 13) {
					String number = url.substring(13);
					BrowserHelper.startDialer(mActivity, number);
					return true;
				}
			} else if (url.startsWith("tel:")) {
				try {
					Intent newintent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
					mActivity.startActivity(newintent);
				} catch (Throwable t) {
					t.printStackTrace();
				}
				// The link is consumed even if no dialer starts, so the WebView never tries to
				// load a tel: link.
				return true;
			} else if (url.startsWith("sms:")) {
				String number = null;
				String body = null;
				try {
					// Example: sms:5551234?body=hi gives the number 5551234 and, if the parsed
					// query is body=hi, the body hi. Without a question mark, everything after
					// sms: is the number and the body stays null. A parse failure still opens the
					// messager with whatever was read.
					int place = url.indexOf("?");
					if (place == -1) {
						// sms:<number>
						number = url.substring("sms:".length());
					} else {
						// sms:<number>?body=<text>
						number = url.substring("sms:".length(), place);
						Uri uri = Uri.parse(url);
						String query = uri.getQuery();
						if (query != null) {
							if (query.startsWith("body=")) {
								body = query.substring("body=".length());
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				}
				BrowserHelper.startMessager(mActivity, number, body);
				return true;
			} else if (url.startsWith("mailto:")) {
				try {
					// The to, subject, cc and body fields travel as extras of a send intent. The
					// link is consumed even when parsing or launching fails.
					MailTo mt = MailTo.parse(url);
					Intent i = new Intent(Intent.ACTION_SEND);
					i.setType("text/plain");
					i.putExtra(Intent.EXTRA_EMAIL, new String[] { mt.getTo() });
					i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
					i.putExtra(Intent.EXTRA_CC, mt.getCc());
					i.putExtra(Intent.EXTRA_TEXT, mt.getBody());
					mActivity.startActivity(i);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return true;
			} else if (url.startsWith("wandoujia:")) {
				Log.w(TAG, "wandoujia can not supported now.");
				return false;
			} else if (url.startsWith("rtsp:")) {
				Intent rtspIntent = new Intent(Intent.ACTION_VIEW,  Uri.parse(url));
				try {
					mActivity.startActivity(rtspIntent);
				} catch (Throwable t) {
					t.printStackTrace();
					Log.e(TAG, "Exception when start ACTION_VIEW..");
				}
				
				return true;
			} else if (procMarketIntent(url)) {
				return true;
			} else if (url.startsWith("intent")) {
				try {
					// The component and selector are cleared and BROWSABLE is added, so only
					// browser-reachable activities that match by action and data can receive the
					// intent. setSelector exists from API 15, hence the SDK check. A failure is
					// only logged, and the method ends with false.
					Intent i = Intent.parseUri(url, 0);
					i.addCategory(Intent.CATEGORY_BROWSABLE);
					i.setComponent(null);
					if (android.os.Build.VERSION.SDK_INT > 14) {
						i.setSelector(null);
					}
					mActivity.startActivityIfNeeded(i, -1);
					return true;
				} catch (Throwable t) {
					Log.w(TAG, t.toString());
				} 
			} else if (url.startsWith("market://details?id=")) {
				int start = url.indexOf("market://details?id=");
				if (start >= 0) {
					String pname = url
							.substring(start + "market://details?id=".length());
					Log.i(TAG, pname);
					if (pname != null) {
						Intent intentForMarket = new Intent(
								Intent.ACTION_VIEW, Uri.parse(url));
						intentForMarket
								.addCategory(Intent.CATEGORY_BROWSABLE);
						try {
							BrowserHelper.startActivitySafely(mActivity, intentForMarket);
						} catch (Throwable t) {
							t.printStackTrace();
							Log.e(TAG, "Exception when start ACTION_VIEW..");
						}
						Log.i(TAG, url
								+ " is a market download link, directly go back.");
						return true;
					}
				}
			} else if (url.startsWith("http://")
					|| url.startsWith("https://")
					|| url.startsWith("file://")) {
				// The WebView loads ordinary web and local file links itself.
				return false;
			} else {
				Intent intent;
				try {
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				} catch (Throwable ex) {
					Log.w("Browser", "Bad URI " + url + ": " + ex.getMessage());
					return false;
				}
				// If no activity handles the intent but it names a package, a store search for
				// that package is opened and the link is consumed. Without a package, the WebView
				// gets the link.
				if (mActivity.getPackageManager().resolveActivity(intent, 0) == null) {
					String pkg = intent.getPackage();
					if (pkg != null) {
						Uri uri = Uri
								.parse("market://search?q=pname:" + pkg);
						Intent intentForMarket = new Intent(
								Intent.ACTION_VIEW, uri);
						intentForMarket
								.addCategory(Intent.CATEGORY_BROWSABLE);
						try {
							mActivity.startActivity(intentForMarket);
						} catch (Throwable t) {
							t.printStackTrace();
							Log.e(TAG, "Exception when start ACTION_VIEW..");
						}
						return true;
					} else {
						// app need not to start market, mean it do not exist.
						return false;
					}
				} else {
					// True is returned only when startActivityIfNeeded reports that it started an
					// activity.
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					if (android.os.Build.VERSION.SDK_INT > 14) {
						intent.setSelector(null);
					}
					try {
						if (mActivity.startActivityIfNeeded(intent, -1)) {
							return true;
						}
					} catch (Throwable t) {
						t.printStackTrace();
					}
				}

				return false;
			}
		}
		
		return false;
	}
	
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		// The menu is shown only for search-host pages and hidden for all others.
		if(url.startsWith("http://www.mysearch.com")){
			mActivity.displayMenu(true);
		}else{
			mActivity.displayMenu(false);
		}
		super.onPageStarted(view, url, favicon);
		
		
		/**
		 * Cancel the showing the default error page.
		 */
		if(!mActivity.isPageErrorState()){
			// This is skipped in the error state, so an error view raised by onReceivedError is
			// not cleared by a later page start or finish.
			mActivity.hideSearchErrorView();
		}
		
		//隐藏推荐应用
		mActivity.hideGamesRecommendApp();
		
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		
		/**
		 * Cancel the showing the default error page.
		 */
		if(!mActivity.isPageErrorState()){ this.mActivity.hideSearchErrorView();
		}
		// The strip hidden in onPageStarted returns whenever any page finishes, failed pages
		// included.
		mActivity.showGamesRecommendApp();

	}
	
	@Override
	public void onReceivedError(WebView view, int errorCode, String description,
			String failingUrl) {
		// The state is set before the view is shown so that the page callbacks, which check it,
		// leave the view visible.
		mActivity.setPageErrorState();
		mActivity.showSearchErrorView();
	}

	/**
	 * Returns true only when a store link was handed to another app, and false for null. If
	 * nothing resolves the URL, a store search for its package is opened, or false is returned
	 * when it has no package. Otherwise the intent is made browsable and started only if needed.
	 */
	private boolean procMarketIntent(String url) {
		if (url != null) {
			boolean isMarket = false;
			for (String s1 : ARRAY_STR_MARKET_URLS) {
				if (url.startsWith(s1)) {
					isMarket = true;
					break;
				}
			}
			
			if (isMarket) {
				Intent intent;
				try {
					intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
				} catch (URISyntaxException ex) {
					Log.w("Browser", "Bad URI " + url + ": " + ex.getMessage());
					return false;
				}
				if (mActivity.getPackageManager().resolveActivity(intent, 0) == null) {
					String pkg = intent.getPackage();
					if (pkg != null) {
						Uri uri = Uri.parse("market://search?q=pname:" + pkg);
						Intent intentForMarket = new Intent(Intent.ACTION_VIEW,
								uri);
						intentForMarket
								.addCategory(Intent.CATEGORY_BROWSABLE);
						mActivity.startActivity(intentForMarket);
						return true;
					} else {
						// app need not to start market, mean it do not exist.
						return false;
					}
				} else {
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					if (android.os.Build.VERSION.SDK_INT > 14) {
						intent.setSelector(null);
					}
					// If the Play Store package is installed, the intent is pinned to it.
					// Otherwise any matching activity may take it.
					List<PackageInfo> pkgInfoList = mActivity.getPackageManager().getInstalledPackages(0);
					for(PackageInfo info : pkgInfoList){
						if(info.packageName.equals("com.android.vending")){
							//have found the google market.
							intent.setPackage(info.packageName);
							break;
						}
					}
					
					// The component is cleared after the package is set, so the match uses action,
					// data and package only.
					intent.setComponent(null);
					try {
						if (mActivity.startActivityIfNeeded(intent, -1)) {
							return true;
						} 
					} catch (ActivityNotFoundException ex) {
						ex.printStackTrace();
					}
					return false;
				}
			}
		}
		return false;
	}
}
