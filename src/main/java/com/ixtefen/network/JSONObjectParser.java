/*
 * Turns a response body into a JSONObject, logging the error and returning null when the text is
 * not valid JSON.
 */
package com.ixtefen.network;

import com.zalsabex.sdk.helper.BBLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONObjectParser implements Parser<AsyncHttpResponse, JSONObject> {

	@Override
	public JSONObject parse(AsyncHttpResponse source) {
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(source.getResponse());
		} catch (JSONException e) {
			BBLogger.e(e);
		}
		return jsonObj;
	}

}
