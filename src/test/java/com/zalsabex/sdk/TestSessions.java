package com.zalsabex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.ixtefen.network.Answers;

import org.robolectric.shadows.ShadowPackageManager;

import engine.Engine;

import server.AuthService;

/** The state a run has after a sign-in (session and the sign-in service's token) or after installing a companion app, and the engine's notifications. */
public class TestSessions
{
	public static GGLoginSession signIn(Activity activity, GGLoginSession.SessionProvider provider, String openId)
	{
		// Expiry is in Unix seconds, one hour from now.
		long expiry = System.currentTimeMillis() / 1000 + 3600;
		String token = "token-" + openId;
		// The service's entry for the token holds app id, open id, expiry and the token itself.
		// Its app id is the same one the session gets.
		AuthService.tokens.put(token, new String[] { "100001", openId, String.valueOf(expiry), token });
		GGLoginSession session = new GGLoginSession.Builder(activity).setApplicationId("100001").setSessionProvider(provider).build();
		session.setToken(openId, token, expiry);
		// The platform is initialized after the token is set so it sees a signed-in session.
		GGPlatform.initialize(session);
		return session;
	}

	public static void expire(GGLoginSession session)
	{
		// Keeps open id and token but sets the expiry one second in the past. The service's entry
		// is left untouched.
		session.setToken(session.getOpenId(), session.getTokenValue().getAuthToken(), System.currentTimeMillis() / 1000 - 1);
	}

	/** Installs the package; with a share action, an activity of it answers that action. */
	public static void installApp(Activity activity, String packageName, String version, String shareAction)
	{
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = version;
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
		packageManager.installPackage(info);
		if (shareAction != null)
		{
			ComponentName share = new ComponentName(packageName, packageName + ".ShareActivity");
			packageManager.addActivityIfNotPresent(share);
			IntentFilter filter = new IntentFilter(shareAction);
			// Implicit intents started as activities only resolve to filters with the default
			// category.
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			packageManager.addIntentFilterForActivity(share, filter);
		}
	}

	/** the last engine notification of that name, waiting for it if none came yet */
	public static String notified(String name)
	{
		String prefix = "GGPlatformSupport." + name + "(";
		// Waits for at least one matching call, then keeps the last one.
		Answers.waitFor(() -> Engine.calls.stream().anyMatch(call -> call.startsWith(prefix)));
		String last = null;
		for (String call : Engine.calls)
			if (call.startsWith(prefix))
				last = call.substring(prefix.length(), call.length() - 1);
		// Every recorded call is cleared, not only those of this name, so the next wait sees only
		// new calls.
		Engine.calls.clear();
		return last;
	}
}
