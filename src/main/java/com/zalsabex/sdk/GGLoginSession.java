/*
 * Holds the signed-in user's session as one process-wide current instance and persists its token
 * in private SharedPreferences. A session is built with Builder, made current through
 * GGPlatform.initialize, filled by setToken after sign-in or refresh and written with save; load
 * rebuilds one from the cache, and clearSession drops both the instance and the cache. The cache
 * needs GGPlatform's context, so GGPlatform.initialize(Activity) must have run before save, load
 * or clearSession.
 */
package com.zalsabex.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.zalsabex.sdk.helper.BBLogger;
import com.zalsabex.sdk.ndk.GGPlatformConst;

public class GGLoginSession {
	private static final String TOKEN_CACHE = "com.zalsabex.sdk.token_cache";

	private static GGLoginSession sCurrentSession;

	/**
	 * Each constant carries a platform number; save stores that number and load maps it back.
	 */
	public enum SessionProvider {
		GARENA(GGPlatformConst.PLATFORM_GARENA),
		ZALSABEX(GGPlatformConst.PLATFORM_ZALSABEX),
		FACEBOOK(GGPlatformConst.PLATFORM_FACEBOOK),
		GUEST(GGPlatformConst.PLATFORM_GUEST);

		private final int mValue;

		SessionProvider(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}

	public interface SessionCallback {
		void onSessionProcessed(GGLoginSession session);
	}

	public static class TokenValue {
		private final String mAuthToken;
		private final long mExpiryTimestamp;

		TokenValue(String authToken, long expiryTimestamp) {
			mAuthToken = authToken;
			mExpiryTimestamp = expiryTimestamp;
		}

		public String getAuthToken() {
			return mAuthToken;
		}

		/** seconds since the epoch */
		public long getExpiryTimestamp() {
			return mExpiryTimestamp;
		}
	}

	public static class Builder {
		/**
		 * Setters write straight into this one instance and build returns it, so calling build
		 * twice gives the same object, and setters used after build still change it.
		 */
		private final GGLoginSession mSession = new GGLoginSession();

		public Builder(Activity activity) {
			// Sets up the context the token cache needs if no earlier initialize did.
			if (GGPlatform.getContext() == null) {
				GGPlatform.initialize(activity);
			}
		}

		public Builder setApplicationId(String applicationId) {
			mSession.mApplicationId = applicationId;
			return this;
		}

		public Builder setAuthMode(AuthMode authMode) {
			mSession.mAuthMode = authMode;
			return this;
		}

		public Builder setSessionProvider(SessionProvider provider) {
			mSession.mSessionProvider = provider;
			return this;
		}

		public GGLoginSession build() {
			return mSession;
		}
	}

	private String mApplicationId;
	private AuthMode mAuthMode = AuthMode.LEGACY_ENABLED;
	private SessionProvider mSessionProvider;
	private String mOpenId;
	/**
	 * An empty token with expiry 0 means a new session counts as expired until setToken runs.
	 */
	private TokenValue mTokenValue = new TokenValue("", 0);

	private GGLoginSession() {
	}

	public static GGLoginSession getCurrentSession() {
		return sCurrentSession;
	}

	static void setCurrentSession(GGLoginSession session) {
		sCurrentSession = session;
	}

	/**
	 * Logs out: forgets the current session and the token cache.
	 * 
	 * @return true if there was a session to forget
	 */
	public static boolean clearSession() {
		GGLoginSession session = sCurrentSession;
		sCurrentSession = null;
		SharedPreferences cache = getTokenCache();
		// Read before the cache is cleared: true if either a current session or a cached token
		// existed.
		boolean cleared = session != null || cache.contains("token");
		cache.edit().clear().commit();
		if (session != null) {
			// The request uses the token still held by the removed session object, after the cache
			// is already empty.
			GGPlatform.revokeToken(session);
		}
		return cleared;
	}

	public static boolean checkSessionValidity() {
		return sCurrentSession != null && !sCurrentSession.hasCachedTokenExpired();
	}

	public void setApplicationId(String applicationId) {
		mApplicationId = applicationId;
	}

	String getApplicationId() {
		return mApplicationId;
	}

	AuthMode getAuthMode() {
		return mAuthMode;
	}

	public SessionProvider getSessionProvider() {
		return mSessionProvider;
	}

	public int getPlatform() {
		return mSessionProvider.getValue();
	}

	public String getOpenId() {
		return mOpenId;
	}

	public TokenValue getTokenValue() {
		return mTokenValue;
	}

	public boolean hasCachedTokenExpired() {
		// Compared in seconds: expiry 1000 against a clock of 1000999 ms gives 1000 <= 1000, so it
		// counts as expired.
		return mTokenValue.getAuthToken().length() == 0
				|| mTokenValue.getExpiryTimestamp() <= System.currentTimeMillis() / 1000;
	}

	void setToken(String openId, String authToken, long expiryTimestamp) {
		mOpenId = openId;
		mTokenValue = new TokenValue(authToken, expiryTimestamp);
	}

	void save() {
		// mSessionProvider must be set, since its value is stored; commit writes synchronously.
		getTokenCache().edit()
				.putString("app_id", mApplicationId)
				.putInt("provider", mSessionProvider.getValue())
				.putString("open_id", mOpenId)
				.putString("token", mTokenValue.getAuthToken())
				.putLong("expiry", mTokenValue.getExpiryTimestamp())
				.commit();
		BBLogger.d("session of %s cached until %d", mOpenId, mTokenValue.getExpiryTimestamp());
	}

	static GGLoginSession load() {
		SharedPreferences cache = getTokenCache();
		// The token key alone decides whether a cached session exists.
		if (!cache.contains("token")) {
			return null;
		}
		GGLoginSession session = new GGLoginSession();
		session.mApplicationId = cache.getString("app_id", null);
		int provider = cache.getInt("provider", 0);
		// A stored value matching no constant leaves the provider null.
		for (SessionProvider value : SessionProvider.values()) {
			if (value.getValue() == provider) {
				session.mSessionProvider = value;
			}
		}
		session.setToken(cache.getString("open_id", ""), cache.getString("token", ""), cache.getLong("expiry", 0));
		return session;
	}

	private static SharedPreferences getTokenCache() {
		return GGPlatform.getContext().getSharedPreferences(TOKEN_CACHE, Context.MODE_PRIVATE);
	}
}
