package com.zalsabex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import org.robolectric.shadows.ShadowPackageManager;

import server.AuthService;

/** The state a run has after a sign-in (session and the sign-in service's token) or after installing a companion app. */
public class TestSessions
{
	public static GGLoginSession signIn(Activity activity, GGLoginSession.SessionProvider provider, String openId)
	{
		long expiry = System.currentTimeMillis() / 1000 + 3600;
		String token = "token-" + openId;
		AuthService.tokens.put(token, new String[] { "100001", openId, String.valueOf(expiry), token });
		GGLoginSession session = new GGLoginSession.Builder(activity).setApplicationId("100001").setSessionProvider(provider).build();
		session.setToken(openId, token, expiry);
		GGPlatform.initialize(session);
		return session;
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
			filter.addCategory(Intent.CATEGORY_DEFAULT);
			packageManager.addIntentFilterForActivity(share, filter);
		}
	}
}
