/*
 * Signs the user in through the service's web page inside a WebView and hands the outcome back to
 * the calling activity as an activity result. onCreate reads the request from the intent, builds
 * the sign-in URL from SDKConstants.getAuthUrl() and the request's fields, and loads it. The
 * nested client watches each navigation, and when the page reaches the request's redirect URI it
 * turns the query into an error code or a token result and finishes the activity.
 */
package com.zalsabex.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalsabex.sdk.helper.BBLogger;
import com.ixtefen.android.gpns.utility.DeviceUtil;
import com.ixtefen.pay.android.GGErrorCode;

/**
 * Shows the sign-in service's page for the request's provider and returns the token
 * the page redirects to the SDK's redirect URI with.
 */
public class GarenaAuthActivity extends Activity {
	private AuthClient.AuthClientRequest mRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request must be put in the intent under this key before the activity starts, because
		// every later step reads it.
		mRequest = (AuthClient.AuthClientRequest) getIntent().getSerializableExtra("garena_request_info");

		Uri.Builder url = Uri.parse(SDKConstants.getAuthUrl()).buildUpon()
				.appendQueryParameter("client_id", mRequest.getApplicationId())
				.appendQueryParameter("redirect_uri", mRequest.getRedirectUri())
				.appendQueryParameter("response_type", mRequest.getResponseType().getStringValue())
				.appendQueryParameter("client_type", String.valueOf(mRequest.getClientType()))
				.appendQueryParameter("platform", String.valueOf(mRequest.getSessionProvider().getValue()));
		// Only guest sign-in sends a device id, taken as the absolute value of the generated id.
		if (mRequest.getSessionProvider() == GGLoginSession.SessionProvider.GUEST) {
			url.appendQueryParameter("device_id", String.valueOf(Math.abs(DeviceUtil.generateDeviceId(this))));
		}

		WebView webView = new WebView(this);
		webView.setWebViewClient(new AuthWebViewClient());
		setContentView(webView);
		// The URL appears in the log only when debug logging is enabled.
		BBLogger.d("sign-in page %s", url);
		webView.loadUrl(url.build().toString());
	}

	private class AuthWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning false lets the WebView load any page that is not the redirect target
			// itself.
			if (!url.startsWith(mRequest.getRedirectUri())) {
				return false;
			}
			Uri uri = Uri.parse(url);
			String error = uri.getQueryParameter("error");
			if (error != null) {
				BBLogger.i("sign-in error %s", error);
				int code = GGErrorCode.ERROR.getCode();
				// No break here, so if several codes share the string the last match wins; an
				// unknown string keeps the generic ERROR code.
				for (GGErrorCode value : GGErrorCode.values()) {
					if (value.getStringValue().equals(error)) {
						code = value.getCode();
					}
				}
				// On error the result code alone carries the outcome, with no data intent.
				setResult(code);
			} else {
				AuthClient.Result result = AuthClient.Result.createTokenResult(mRequest, uri.getQueryParameter("open_id"),
						uri.getQueryParameter("access_token"), Long.parseLong(uri.getQueryParameter("expiry_time")));
				setResult(RESULT_OK, new Intent().putExtra("garena_auth_result", result));
			}
			finish();
			// True stops the WebView from loading the redirect URI after the activity has
			// finished.
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			BBLogger.i("sign-in page failed: %s", description);
			// A page load failure ends sign-in with the network error code.
			setResult(GGErrorCode.NETWORK_EXCEPTION.getCode());
			finish();
		}
	}
}
