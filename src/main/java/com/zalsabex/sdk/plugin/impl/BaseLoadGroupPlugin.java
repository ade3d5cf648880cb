/*
 * Base for plugins that run without being embedded in an activity and that turn a JSON server
 * response into a GGErrorCode; subclasses supply the request URL through getUri.
 */
package com.zalsabex.sdk.plugin.impl;

import com.zalsabex.sdk.helper.BBLogger;
import com.zalsabex.sdk.plugin.GGPlugin;
import com.ixtefen.pay.android.GGErrorCode;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseLoadGroupPlugin<S, T> extends GGPlugin<S, T> {
	@Override
	public boolean embedInActivity() {
		return false;
	}

	/**
	 * A null JSON object gives a parse failure and no "error" key gives SUCCESS. Otherwise the
	 * error text is substring-matched against four codes in a fixed order, and the first match
	 * wins.
	 */
	protected GGErrorCode getResponseCode(JSONObject json) {
		if (json == null) {
			return GGErrorCode.NETWORK_RESPONSE_PARSE_FAIL;
		}

		if (json.has("error")) {
			try {
				String errorString = json.getString("error");
				if (errorString.contains(GGErrorCode.GOP_ERROR_PARAMS.getStringValue()))
					return GGErrorCode.GOP_ERROR_PARAMS;
				if (errorString.contains(GGErrorCode.GOP_ERROR_SCOPE.getStringValue()))
					return GGErrorCode.GOP_ERROR_SCOPE;
				if (errorString.contains(GGErrorCode.GOP_ERROR_SERVER.getStringValue()))
					return GGErrorCode.GOP_ERROR_SERVER;
				if (errorString.contains(GGErrorCode.GOP_ERROR_TOKEN.getStringValue()))
					return GGErrorCode.GOP_ERROR_TOKEN;
			} catch (JSONException e) {
				BBLogger.e(e);
				return GGErrorCode.NETWORK_RESPONSE_PARSE_FAIL;
			}

			// The "error" key is present but matched none of the four codes.
			return GGErrorCode.NETWORK_EXCEPTION;
		} else {
			return GGErrorCode.SUCCESS;
		}
	}

	/**
	 * Implement to return the URI for request
	 * 
	 * @return the URI for REST request
	 * @throws MalformedURLException
	 */
	protected abstract URL getUri() throws MalformedURLException;
}
