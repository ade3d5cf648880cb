/*
 * Robolectric tests for login, token refresh, logout, the cached last login, binding and
 * environment settings of GGMobileGamePlatform. A login starts the auth activity for a result.
 * page() builds that activity, takes the URL its WebView loaded and requests it over HTTP without
 * following redirects. It then either hands the Location to the WebViewClient or presses back, and
 * returns the activity's result to the game. Outcomes are read from the last OnLoginNotify in
 * Engine.calls and from AuthService.tokens, which maps each issued token to an array of app id,
 * open id, expiry and token. Each test starts with no session.
 */
package com.zalsabex.sdk.ndk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.ea.GarenaMSDK.GarenaMSDK2;
import com.ea.blast.TestGame;
import com.ea.game.fmp.FMPActivity;
import com.ixtefen.network.Answers;
import com.zalsabex.sdk.GGLoginSession;
import com.zalsabex.sdk.GGPlatform;
import com.zalsabex.sdk.GarenaAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import engine.Engine;
import server.AuthService;

@RunWith(RobolectricTestRunner.class)
public class SignInTest
{
	private FMPActivity game;

	@Before
	public void start() throws Exception
	{
		game = TestGame.start();
		new GarenaMSDK2().init("", 0, 0, 0, 0, 0); // as the engine does
		// Clearing the session makes each test start signed out.
		GGPlatform.initialize((GGLoginSession) null);
	}

	/** The sign-in page as the user uses it: the auth activity's WebView loads it, the stand-in redirects, the result returns to the game. */
	private GarenaAuthActivity page(String account, String extraQuery) throws Exception
	{
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		GarenaAuthActivity auth = Robolectric.buildActivity(GarenaAuthActivity.class, started.intent).setup().get();
		WebView web = (WebView) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0);
		// The extra query and the account are appended to the loaded URL. A null account adds no
		// account parameter, as for guests or a page left with back.
		String url = shadowOf(web).getLastLoadedUrl() + extraQuery + (account == null ? "" : "&account=" + account);
		HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
		// Not following the redirect keeps the Location header readable, so it can be passed to
		// the WebView's client as a redirect inside the page.
		page.setInstanceFollowRedirects(false);
		String location = page.getHeaderField("Location");
		// Without a Location the user leaves the page with back.
		if (location != null)
			shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, location);
		else
			auth.onBackPressed();
		// The auth activity's result code and intent go back as the answer to the intent the game
		// started.
		shadowOf(game).receiveResult(started.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
		return auth;
	}

	private static String lastLogin()
	{
		String last = null;
		for (String call : Engine.calls)
			if (call.startsWith("GGPlatformSupport.OnLoginNotify("))
				last = call;
		return last;
	}

	private static String expected(int flag, GGLoginSession session)
	{
		// This is the success format: one token of type 1 holding the session's auth token and
		// expiry, plus its open id. Flag and values come from the session passed in.
		return "GGPlatformSupport.OnLoginNotify(LoginRet{flag=" + flag + ", platform=" + session.getPlatform()
				+ ", tokens=[TokenRet{type=1, value=" + session.getTokenValue().getAuthToken() + ", expiration="
				+ session.getTokenValue().getExpiryTimestamp() + "}], openId=" + session.getOpenId() + "})";
	}

	private GGLoginSession login(int platform, String account) throws Exception
	{
		// An empty app key leaves the default application id, 100001.
		GGMobileGamePlatform.login(platform, "");
		page(account, "");
		return GGLoginSession.getCurrentSession();
	}

	@Test
	public void loginWithEachProviderMapsItAndSendsTheTokenToTheEngine() throws Exception
	{
		int[] platforms = { GGPlatformConst.PLATFORM_GARENA, GGPlatformConst.PLATFORM_ZALSABEX,
				GGPlatformConst.PLATFORM_FACEBOOK, GGPlatformConst.PLATFORM_GUEST };
		for (int platform : platforms)
		{
			GGLoginSession session = login(platform, platform == GGPlatformConst.PLATFORM_GUEST ? null : "alice");
			// Each platform constant equals the value of the session's provider.
			assertEquals(platform, session.getSessionProvider().getValue());
			// The token AuthService issued records app id 100001 and the session's open id.
			String[] issued = AuthService.tokens.get(session.getTokenValue().getAuthToken());
			assertEquals("100001", issued[0]);
			assertEquals(issued[1], session.getOpenId());
			assertEquals(expected(0, session), lastLogin());
		}
		// the same account signs in to the same open id; the game's app key replaces the app id
		String openId = GGLoginSession.getCurrentSession().getOpenId();
		GGMobileGamePlatform.login(GGPlatformConst.PLATFORM_GUEST, "100002");
		page(null, "");
		// With app key 100002 the token is issued under that id, and the guest gets a different
		// open id. A later guest login with the default key returns the first one.
		assertEquals("100002", AuthService.tokens.get(GGLoginSession.getCurrentSession().getTokenValue().getAuthToken())[0]);
		assertFalse(openId.equals(GGLoginSession.getCurrentSession().getOpenId()));
		assertEquals(openId, login(GGPlatformConst.PLATFORM_GUEST, null).getOpenId());
	}

	@Test
	public void unsupportedCancelledAndFailedLoginsLeaveTheUserSignedOut() throws Exception
	{
		GGMobileGamePlatform.login(9, "");
		// Platform 9 reports flag 7 with no open id and starts no activity at all.
		assertEquals("GGPlatformSupport.OnLoginNotify(LoginRet{flag=7, platform=0, tokens=[], openId=null})", lastLogin());
		assertNull(shadowOf(game).getNextStartedActivity());

		// The signed-out form has an empty openId, unlike the null one above.
		String signedOut = "GGPlatformSupport.OnLoginNotify(LoginRet{flag=1, platform=0, tokens=[], openId=})";
		GGMobileGamePlatform.login(GGPlatformConst.PLATFORM_GARENA, "");
		page(null, ""); // back on the page
		assertEquals(signedOut, lastLogin());
		assertNull(GGLoginSession.getCurrentSession());

		Engine.calls.clear();
		GGMobileGamePlatform.login(GGPlatformConst.PLATFORM_FACEBOOK, "");
		GarenaAuthActivity auth = page("alice", "&response_type=code"); // the service refuses the request
		// The refused request ends the auth activity with result code 101. It produces the same
		// signed-out notification, and leaves no valid session.
		assertEquals(101, shadowOf(auth).getResultCode());
		assertEquals(signedOut, lastLogin());
		assertFalse(GGLoginSession.checkSessionValidity());
	}

	@Test
	public void refreshTokenGetsANewTokenAndExpiry() throws Exception
	{
		GGLoginSession session = login(GGPlatformConst.PLATFORM_ZALSABEX, "bob");
		String old = session.getTokenValue().getAuthToken();
		Engine.calls.clear();
		GGMobileGamePlatform.refreshToken();
		// The refresh answers later, so the test waits for a login notification.
		Answers.waitFor(() -> lastLogin() != null);
		assertFalse(old.equals(session.getTokenValue().getAuthToken()));
		// The old token is gone from AuthService; the session object itself now holds the new
		// token.
		assertNull(AuthService.tokens.get(old));
		assertEquals(expected(0, session), lastLogin());

		// a token the service no longer knows is not refreshed
		AuthService.tokens.clear();
		Engine.calls.clear();
		GGMobileGamePlatform.refreshToken();
		Answers.waitFor(() -> lastLogin() != null);
		// After the refresh fails, the engine gets the signed-out notification with flag 1.
		assertEquals("GGPlatformSupport.OnLoginNotify(LoginRet{flag=1, platform=0, tokens=[], openId=})", lastLogin());
	}

	@Test
	public void logoutForgetsTheSessionHereAndOnTheService() throws Exception
	{
		String token = login(GGPlatformConst.PLATFORM_GARENA, "carol").getTokenValue().getAuthToken();
		// Logout returns true when a session existed. The service drops the token only later,
		// hence the wait.
		assertTrue(GGMobileGamePlatform.logout());
		assertNull(GGLoginSession.getCurrentSession());
		Answers.waitFor(() -> !AuthService.tokens.containsKey(token));
		assertFalse(GGMobileGamePlatform.loadLastLoginInfo(new LoginRet()));
		// With no session, a second logout returns false and no last login can be loaded.
		assertFalse(GGMobileGamePlatform.logout());
	}

	@Test
	public void lastLoginInfoComesBackFromTheTokenCacheUntilItExpires() throws Exception
	{
		LoginRet none = new LoginRet();
		assertFalse(GGMobileGamePlatform.loadLastLoginInfo(none));
		// With no earlier login, the result is flag 5.
		assertEquals(5, none.flag);

		GGLoginSession session = login(GGPlatformConst.PLATFORM_FACEBOOK, "dave");
		// Even after the session is cleared, the last login comes back with flag 0, its platform,
		// open id and token.
		GGPlatform.initialize((GGLoginSession) null); // as after a restart
		LoginRet cached = new LoginRet();
		assertTrue(GGMobileGamePlatform.loadLastLoginInfo(cached));
		assertEquals(0, cached.flag);
		assertEquals(GGPlatformConst.PLATFORM_FACEBOOK, cached.platform);
		assertEquals(session.getOpenId(), cached.openId);
		assertEquals(session.getTokenValue().getAuthToken(), cached.tokens.get(0).value);
		assertTrue(GGLoginSession.checkSessionValidity());

		// A lifetime of 0 makes the token issued next already expired.
		AuthService.tokenLifetime = 0; // the service hands out a token that has already expired
		try
		{
			session = login(GGPlatformConst.PLATFORM_GARENA, "dave");
		}
		finally
		{
			// The static lifetime is restored even if the login throws, so later tests get 30-day
			// tokens.
			AuthService.tokenLifetime = 30 * 24 * 3600;
		}
		// The expired login is still reported, but with flag 5, and neither the session nor the
		// cached info is valid.
		assertEquals(expected(5, session), lastLogin());
		assertFalse(GGLoginSession.checkSessionValidity());
		LoginRet expired = new LoginRet();
		assertFalse(GGMobileGamePlatform.loadLastLoginInfo(expired));
		assertEquals(5, expired.flag);
	}

	@Test
	public void onlyAValidNonGuestSessionCanBind() throws Exception
	{
		// Only the ZALSABEX session binds with flag 0; a guest session and null both give 8.
		assertEquals(0, GGMobileGamePlatform.tokenToBindRet(login(GGPlatformConst.PLATFORM_ZALSABEX, "erin")).flag);
		assertEquals(8, GGMobileGamePlatform.tokenToBindRet(login(GGPlatformConst.PLATFORM_GUEST, null)).flag);
		assertEquals(8, GGMobileGamePlatform.tokenToBindRet(null).flag);
	}

	@Test
	public void environmentAppIdAndSdkVersion()
	{
		GGMobileGamePlatform.setEnvironment(0);
		assertEquals(0, GGMobileGamePlatform.getEnvironment());
		GGMobileGamePlatform.setEnvironment(2);
		// Environment 2 reads back as 1.
		assertEquals(1, GGMobileGamePlatform.getEnvironment());

		assertEquals("100001", GGMobileGamePlatform.getAppId());
		// setApplicationId replaces the default app id 100001.
		GGMobileGamePlatform.setApplicationId("100003");
		assertEquals("100003", GGMobileGamePlatform.getAppId());
		assertEquals("2.0.1", GGMobileGamePlatform.GGGetSDKVersion());
	}
}
