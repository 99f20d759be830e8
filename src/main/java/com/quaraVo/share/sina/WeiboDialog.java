package com.quaraVo.share.sina;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The sign-in dialog of Weibo.authorize: a web page from the microblog, shown until it sends
 * the browser to the redirect URL, whose query and fragment hold the answer.
 */
class WeiboDialog extends Dialog {
	private String mUrl;
	private String mRedirectUrl;
	private WeiboDialogListener mListener;
	/** Set once the listener has had its one answer. */
	private boolean mDone = false;

	WeiboDialog(Context context, String url, String redirectUrl, WeiboDialogListener listener) {
		super(context);
		mUrl = url;
		mRedirectUrl = redirectUrl;
		mListener = listener;
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				if (!mDone) {
					mDone = true;
					mListener.onCancel();
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(getContext());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthWebViewClient());
		setContentView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		webView.loadUrl(mUrl);
	}

	/**
	 * No error in the redirect: onComplete with its values; "access_denied": the user refused,
	 * onCancel; any other error: onWeiboException.
	 */
	private void handleRedirectUrl(String url) {
		if (mDone) {
			return;
		}
		mDone = true;
		dismiss();
		Bundle values = Utility.parseUrl(url);
		String error = values.getString("error");
		String errorCode = values.getString("error_code");
		if (error == null && errorCode == null) {
			mListener.onComplete(values);
		} else if ("access_denied".equals(error)) {
			mListener.onCancel();
		} else {
			String description = values.getString("error_description");
			mListener.onWeiboException(new WeiboException(
					(error != null ? error : errorCode) + (description != null ? ": " + description : "")));
		}
	}

	private class AuthWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if (url.startsWith(mRedirectUrl)) {
				handleRedirectUrl(url);
				return true;
			}
			return false;
		}

		/**
		 * A redirect sent by the server may not pass shouldOverrideUrlLoading.
		 */
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			if (url.startsWith(mRedirectUrl)) {
				view.stopLoading();
				handleRedirectUrl(url);
				return;
			}
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			if (!mDone) {
				mDone = true;
				dismiss();
				mListener.onError(new DialogError(description));
			}
		}
	}
}
