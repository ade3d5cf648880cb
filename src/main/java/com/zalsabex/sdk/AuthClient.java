/*
 * Runs one sign-in request through a chain of handlers and reports a single Result to a listener.
 * authorize stores the request as pending and offers it to the handlers in turn until one starts
 * it; the activity's onActivityResult is then routed to that handler, which finishes by calling
 * notifyListener. The pending request and current handler are the shared state, and notifyListener
 * clears both before the listener runs. Handlers are removed from the list as they are tried, so
 * an instance offers each handler only once.
 */
package com.zalsabex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalsabex.sdk.data.Result.ResultCode;
import com.zalsabex.sdk.helper.BBLogger;
import com.zalsabex.sdk.request.ResponseType;
import com.ixtefen.pay.android.GGErrorCode;

import java.io.Serializable;
import java.util.LinkedList;

class AuthClient {
	static final int AUTH_REQUEST_CODE = 0xA011;

	interface OnCompletedListener {
		void onCompleted(Result result);
	}

	/**
	 * Wraps the activity so handlers launch through it; getContext returns the activity itself
	 * rather than its application context.
	 */
	static class ActivityLauncher {
		private final Activity mActivity;

		ActivityLauncher(Activity activity) {
			mActivity = activity;
		}

		Context getContext() {
			return mActivity;
		}

		void startActivityForResult(Intent intent, int requestCode) {
			mActivity.startActivityForResult(intent, requestCode);
		}
	}

	static class AuthClientRequest implements Serializable {
		private static final long serialVersionUID = 1L;

		private final String mApplicationId;
		private final GGLoginSession.SessionProvider mSessionProvider;
		private final ResponseType mResponseType;
		private final int mClientType;

		AuthClientRequest(String applicationId, GGLoginSession.SessionProvider provider, ResponseType responseType, int clientType) {
			mApplicationId = applicationId;
			mSessionProvider = provider;
			mResponseType = responseType;
			mClientType = clientType;
		}

		String getApplicationId() {
			return mApplicationId;
		}

		GGLoginSession.SessionProvider getSessionProvider() {
			return mSessionProvider;
		}

		ResponseType getResponseType() {
			return mResponseType;
		}

		int getClientType() {
			return mClientType;
		}

		int getRequestCode() {
			return AUTH_REQUEST_CODE;
		}

		/** the address the sign-in page sends its answer to */
		String getRedirectUri() {
			return "gop" + mApplicationId + "://auth/";
		}
	}

	static class Result implements Serializable {
		private static final long serialVersionUID = 1L;

		private final AuthClientRequest mRequest;
		private final ResultCode mCode;
		private final String mMessage;
		private String mOpenId;
		private String mAuthToken;
		private long mExpiryTimestamp;

		private Result(AuthClientRequest request, ResultCode code, String message) {
			mRequest = request;
			mCode = code;
			mMessage = message;
		}

		/**
		 * Only this factory sets the open id, token and expiry; cancel and error results leave
		 * them null and 0.
		 */
		static Result createTokenResult(AuthClientRequest request, String openId, String authToken, long expiryTimestamp) {
			Result result = new Result(request, ResultCode.SUCCESS, null);
			result.mOpenId = openId;
			result.mAuthToken = authToken;
			result.mExpiryTimestamp = expiryTimestamp;
			return result;
		}

		static Result createCancelResult(AuthClientRequest request, String message) {
			return new Result(request, ResultCode.CANCEL, message);
		}

		/**
		 * errorCode 7 gives the message "error 7".
		 */
		static Result createErrorResult(AuthClientRequest request, int errorCode) {
			return new Result(request, ResultCode.ERROR, "error " + errorCode);
		}

		boolean isSuccess() {
			return mCode == ResultCode.SUCCESS;
		}

		String getMessage() {
			return mMessage;
		}

		String getOpenId() {
			return mOpenId;
		}

		String getAuthToken() {
			return mAuthToken;
		}

		long getExpiryTimestamp() {
			return mExpiryTimestamp;
		}
	}

	private final ActivityLauncher mActivityLauncher;
	private final OnCompletedListener mListener;
	private final LinkedList<AuthRequestHandler> mHandlers = new LinkedList<AuthRequestHandler>();
	private AuthRequestHandler mCurrentHandler;
	private AuthClientRequest mPendingRequest;

	AuthClient(Activity activity, AuthMode authMode, OnCompletedListener listener) {
		mActivityLauncher = new ActivityLauncher(activity);
		mListener = listener;
		// Only LEGACY_ENABLED adds a handler; a null mode leaves the list empty, so authorize
		// fails at once with UNSUPPORTED_API.
		if (authMode == AuthMode.LEGACY_ENABLED) {
			mHandlers.add(new GarenaAuthRequestHandler(this));
		}
	}

	ActivityLauncher getActivityLauncher() {
		return mActivityLauncher;
	}

	/**
	 * Replaces any pending request; if no handler starts it, the listener runs before this method
	 * returns.
	 */
	void authorize(AuthClientRequest request) {
		mPendingRequest = request;
		tryHandlers();
	}

	/**
	 * Starts the sign-in with the next handler that takes the pending request.
	 */
	void tryHandlers() {
		// A handler returning false is dropped and the next is tried; since removeFirst consumes
		// the list, a later authorize only sees handlers not yet tried.
		while (!mHandlers.isEmpty()) {
			mCurrentHandler = mHandlers.removeFirst();
			if (mCurrentHandler.startAuth(mPendingRequest)) {
				return;
			}
		}
		mCurrentHandler = null;
		BBLogger.i("no handler could sign in");
		notifyListener(Result.createErrorResult(mPendingRequest, GGErrorCode.UNSUPPORTED_API.getCode()));
	}

	boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with another request code, or arriving after the client finished or when no
		// handler started, are left to the caller by returning false.
		if (mPendingRequest == null || mCurrentHandler == null || requestCode != mPendingRequest.getRequestCode()) {
			return false;
		}
		return mCurrentHandler.onActivityResult(requestCode, resultCode, data, mPendingRequest);
	}

	void notifyListener(Result result) {
		// State is cleared first so onActivityResult ignores late results and the listener may
		// start a new request.
		mPendingRequest = null;
		mCurrentHandler = null;
		mListener.onCompleted(result);
	}
}
