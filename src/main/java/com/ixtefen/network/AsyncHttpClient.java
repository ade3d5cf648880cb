/*
 * Runs form-encoded HTTP requests on a cached thread pool and returns the body, parsed as JSON, on
 * the main thread through a callback. getJSONObject submits a task that calls execute and then
 * parses the result. execute turns the request's params into a query string or POST body and opens
 * a connection through HttpFactory. It sends the headers and reads the whole response as UTF-8
 * text, from the error stream for status 400 and up. One lazily created shared instance owns the
 * pool and a handler on the main looper.
 */
package com.ixtefen.network;

import android.os.Handler;
import android.os.Looper;

import com.zalsabex.sdk.helper.BBLogger;
import com.zalsabex.sdk.networking.HttpFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public class AsyncHttpClient {

	public interface JSONObjectCallback extends ResultCallback<AsyncHttpResponse, JSONObject> {
	}

	private static AsyncHttpClient mInstance;
	private final ExecutorService mExecutor = Executors.newCachedThreadPool();
	/**
	 * Bound to the main looper, so callbacks run on the UI thread whichever pool thread did the
	 * work.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	/**
	 * Synchronized so that two threads calling this first at the same time cannot create two
	 * instances.
	 */
	public static synchronized AsyncHttpClient getInstance() {
		if (mInstance == null) {
			mInstance = new AsyncHttpClient();
		}
		return mInstance;
	}

	/**
	 * runs the request in the background and answers on the main thread with the response body parsed as JSON
	 */
	public void getJSONObject(final AsyncNetworkRequest request, final JSONObjectCallback callback) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// If execute succeeds but parsing throws, the callback gets the error together
				// with a non-null response and a null result.
				Exception error = null;
				AsyncHttpResponse response = null;
				JSONObject result = null;
				try {
					response = execute(request);
					result = new JSONObjectParser().parse(response);
				} catch (Exception e) {
					BBLogger.e(e);
					error = e;
				}
				// The results are copied into final locals because the posted anonymous Runnable
				// can only capture final variables.
				final Exception fError = error;
				final AsyncHttpResponse fResponse = response;
				final JSONObject fResult = result;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.onCompleted(fError, fResponse, fResult);
					}
				});
			}
		});
	}

	private AsyncHttpResponse execute(AsyncNetworkRequest request) throws IOException {
		// The params are encoded once: they become the query string for any non-POST method and
		// the form body for POST.
		String query = encode(request.getParams());
		boolean isPost = "POST".equals(request.getRequestMethod());
		String url = request.getUri().toString();
		if (!isPost && query.length() > 0) {
			url += (url.contains("?") ? "&" : "?") + query;
		}
		BBLogger.d("%s %s", request.getRequestMethod(), url);
		HttpURLConnection connection = HttpFactory.newConnection(url);
		if (connection == null) {
			throw new IOException("Cannot open connection to " + url);
		}
		try {
			connection.setRequestMethod(request.getRequestMethod());
			for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
				connection.setRequestProperty(header.getKey(), header.getValue());
			}
			// The body must be written before getResponseCode, which sends the request, and
			// setDoOutput must come before getOutputStream.
			if (isPost) {
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				OutputStream out = connection.getOutputStream();
				out.write(query.getBytes("UTF-8"));
				out.close();
			}
			int status = connection.getResponseCode();
			// The error stream can be null, which is why the read below is guarded.
			InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			if (in != null) {
				byte[] buffer = new byte[4096];
				// read returns -1 at the end of the stream, which ends the loop.
				for (int n; (n = in.read(buffer)) > 0; ) {
					body.write(buffer, 0, n);
				}
				in.close();
			}
			final String text = body.toString("UTF-8");
			BBLogger.d("Response %d %s", status, text);
			// Only the body text is kept; the status code is logged but not passed on.
			return new AsyncHttpResponse() {
				@Override
				public String getResponse() {
					return text;
				}
			};
		} finally {
			// Runs on both success and failure, so the connection is released even when reading
			// throws.
			connection.disconnect();
		}
	}

	/**
	 * Joins the URL-encoded pairs with '&' in the map's iteration order; for example {a="1", b="x
	 * y"} gives "a=1&b=x+y", and an empty map gives "".
	 */
	private static String encode(Map<String, String> params) throws IOException {
		StringBuilder query = new StringBuilder();
		for (Map.Entry<String, String> param : params.entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(param.getValue(), "UTF-8"));
		}
		return query.toString();
	}
}
