/*
 * Describes one HTTP request for AsyncHttpClient: a method, a URL and name-sorted params fixed by
 * RequestBuilder. The headers are the only part that changes after build, through addHeader.
 */
package com.ixtefen.network;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AsyncNetworkRequest {
	private final String mRequestMethod;
	private final URL mUri;
	/**
	 * Holds the builder's own map, not a copy, so params added to the builder after build also
	 * appear in this request.
	 */
	private final TreeMap<String, String> mParams;
	private final Map<String, String> mHeaders = new HashMap<String, String>();

	private AsyncNetworkRequest(RequestBuilder builder) {
		mRequestMethod = builder.mRequestMethod;
		mUri = builder.mUri;
		mParams = builder.mParams;
	}

	public String getRequestMethod() {
		return mRequestMethod;
	}

	public URL getUri() {
		return mUri;
	}

	/**
	 * the http parameters, sorted by name
	 */
	public TreeMap<String, String> getParams() {
		return mParams;
	}

	public Map<String, String> getHeaders() {
		return mHeaders;
	}

	public void addHeader(String name, String value) {
		mHeaders.put(name, value);
	}

	public static class RequestBuilder {
		/**
		 * GET unless setRequestMethod is called.
		 */
		private String mRequestMethod = "GET";
		private URL mUri;
		private final TreeMap<String, String> mParams = new TreeMap<String, String>();

		public RequestBuilder setRequestMethod(String requestMethod) {
			mRequestMethod = requestMethod;
			return this;
		}

		public RequestBuilder setUri(URL uri) {
			mUri = uri;
			return this;
		}

		public RequestBuilder addHttpParam(String name, String value) {
			// Adding a name that is already present replaces the earlier value.
			mParams.put(name, value);
			return this;
		}

		public AsyncNetworkRequest build() {
			return new AsyncNetworkRequest(this);
		}
	}
}
