package com.ixtefen.pay.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ea.GarenaMSDK.GarenaMSDK2;
import com.ea.blast.TestGame;
import com.ea.game.fmp.FMPActivity;
import com.ixtefen.pay.android.inappbilling.IABActivity;
import com.ixtefen.pay.android.ndk.GGMobilePaymentPlatform;
import com.ixtefen.pay.android.view.WebDialog;
import com.zalsabex.sdk.GGLoginSession;
import com.zalsabex.sdk.GarenaAuthActivity;
import com.zalsabex.sdk.ndk.GGMobileGamePlatform;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;

import engine.Engine;

/** The game as the engine drives its payments: guest signed in, payment activity and pay page as Android runs them. */
public class PayFlow
{
	public static FMPActivity game;
	public static GGLoginSession session;
	/**
	 * Kept from pay(), so that result() answers that same request.
	 */
	private static ShadowActivity.IntentForResult sStarted;

	public static void start() throws Exception
	{
		game = TestGame.start();
		new GarenaMSDK2().init("", 0, 0, 0, 0, 0);
		GGMobileGamePlatform.login(4, "");
		// Login starts the auth activity for a result. It is built from that intent, its page is
		// followed to the callback, and its result goes back to the game as Android would return
		// it.
		ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		GarenaAuthActivity auth = Robolectric.buildActivity(GarenaAuthActivity.class, started.intent).setup().get();
		browse((WebView) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0));
		shadowOf(game).receiveResult(started.intent, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());
		// This is the session the login result set up. pay() takes its open id and token.
		session = GGLoginSession.getCurrentSession();
	}

	/** The engine's payment call; the payment activity it starts, created as Android would. */
	public static ActivityController<IABActivity> pay(String locale, int roleId, long rebateId)
	{
		GGMobilePaymentPlatform.initArgs();
		GGMobilePaymentPlatform.addToMap("platform", "4");
		GGMobilePaymentPlatform.addToMap("roleId", String.valueOf(roleId));
		GGMobilePaymentPlatform.addToMap("serverId", "2");
		// A rebateId of 0 means no rebate, so the key is left out of the map.
		if (rebateId != 0)
			GGMobilePaymentPlatform.addToMap("rebateId", String.valueOf(rebateId));
		GGMobilePaymentPlatform.processPayment(session.getOpenId(), session.getTokenValue().getAuthToken(), locale, "Gems", 4658);
		sStarted = shadowOf(game).getNextStartedActivityForResult();
		return Robolectric.buildActivity(IABActivity.class, sStarted.intent).setup();
	}

	public static WebView payPage()
	{
		// The pay page is the most recently shown dialog, so call this right after the payment
		// activity shows it.
		return ((WebDialog) ShadowDialog.getLatestDialog()).getWebView();
	}

	/** The page in the WebView: the stand-in's redirects followed until the page's client takes one. */
	public static void browse(WebView web) throws Exception
	{
		String url = shadowOf(web).getLastLoadedUrl();
		// Fetches each url without following redirects and moves to its Location header, until the
		// page's client takes one. Every fetched url must redirect, or url becomes null.
		do
		{
			HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
			page.setInstanceFollowRedirects(false);
			url = page.getHeaderField("Location");
		}
		while (!shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
	}

	/** The payment activity's result back to the game as Android returns it; the engine's purchase notice. */
	public static String result(IABActivity iab) throws Exception
	{
		shadowOf(game).receiveResult(sStarted.intent, shadowOf(iab).getResultCode(), shadowOf(iab).getResultIntent());
		return await("GGPayPlatformSupport.OnPurchaseNotify(");
	}

	/** Last engine call of that name, waiting for background requests. */
	public static String await(String prefix) throws Exception
	{
		// Up to 300 rounds of 10 ms, about 3 s, running the main looper each round. Returns null
		// if no matching call appears.
		for (int i = 0; i < 300; i++)
		{
			shadowOf(Looper.getMainLooper()).idle();
			// Searched from the end, so the newest matching call wins over ones left by earlier
			// payments.
			for (int j = Engine.calls.size() - 1; j >= 0; j--)
				if (Engine.calls.get(j).startsWith(prefix))
					return Engine.calls.get(j);
			Thread.sleep(10);
		}
		return null;
	}
}
