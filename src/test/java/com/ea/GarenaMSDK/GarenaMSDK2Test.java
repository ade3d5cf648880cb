package com.ea.GarenaMSDK;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.appsflyer.AppsFlyerLib;
import com.ea.blast.TestGame;
import com.ea.game.fmp.FMPActivity;
import com.zalsabex.sdk.GGLoginSession.SessionProvider;
import com.zalsabex.sdk.TestSessions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Map;

import engine.Engine;
import server.SocialService;

@RunWith(RobolectricTestRunner.class)
public class GarenaMSDK2Test
{
	private FMPActivity game;
	private GarenaMSDK2 sdk = new GarenaMSDK2();

	@Before
	public void start() throws Exception
	{
		game = TestGame.start();
		// Empty and zero arguments, as the engine passes them.
		sdk.init("", 0, 0, 0, 0, 0); // as the engine does
	}

	/** the engine calls the SDK's private methods too */
	private void call(String name, Object... args) throws Exception
	{
		// Every declared method with that name is invoked, so all overloads must accept the given
		// arguments.
		for (Method method : GarenaMSDK2.class.getDeclaredMethods())
			if (method.getName().equals(name))
			{
				method.setAccessible(true);
				method.invoke(sdk, args);
			}
	}

	private static String lastShare()
	{
		// The result text of the most recent OnShareNotify the test sessions recorded.
		return TestSessions.notified("OnShareNotify");
	}

	@Test
	public void linkGoesToTheAppOfTheSessionsPlatform() throws Exception
	{
		// An app answering the game share intent must be present before the share is sent.
		TestSessions.installApp(game, "com.ixtefen.gas", "3.1", "com.ixtefen.gas.intent.GAME_SHARE");
		TestSessions.signIn(game, SessionProvider.GARENA, "g1");
		call("GGSendToGas", 1, "http://fmp.example/event");
		// The share is started for result and wraps the actual link intent in EXTRA_INTENT.
		ShadowActivity.IntentForResult sent = shadowOf(game).getNextStartedActivityForResult();
		Intent link = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://fmp.example/event", link.getStringExtra("com.ixtefen.msdk.share.Url"));
		// The first argument, 1, must arrive as the share target.
		assertEquals(1, link.getIntExtra("com.ixtefen.msdk.share.ShareTo", -1));
		shadowOf(game).receiveResult(sent.intent, Activity.RESULT_OK, null);
		// RESULT_OK is expected to give flag 0 for platform 1.
		assertEquals("ShareRet{flag=0, platform=1, desc=gas.share.url}", lastShare());

		TestSessions.signIn(game, SessionProvider.ZALSABEX, "z1");
		TestSessions.installApp(game, "com.zalsabex.android", "5.0", null);
		call("GGSendToGas", 0, "http://fmp.example/event");
		sent = shadowOf(game).getNextStartedActivityForResult();
		// A ZALSABEX session sends the share with that app's own GAME_SHARE action.
		assertEquals("com.zalsabex.intent.GAME_SHARE", ((Intent) sent.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		shadowOf(game).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
		// Cancelling is expected to give flag -1 for platform 2.
		assertEquals("ShareRet{flag=-1, platform=2, desc=zalsabex.share.url}", lastShare());

		TestSessions.expire(TestSessions.signIn(game, SessionProvider.GARENA, "g1"));
		call("GGSendToGas", 0, "http://fmp.example/event");
		// With an expired session no activity starts, and the expected result is flag 5 with desc
		// session.share.
		assertEquals("ShareRet{flag=5, platform=1, desc=session.share}", lastShare());
	}

	@Test
	public void facebookGetsTheLinkOrThePhotoOfThePath() throws Exception
	{
		TestSessions.signIn(game, SessionProvider.FACEBOOK, "f2");
		SocialService.seedFacebookProfile("f2", "77", "bob.fb", "Bob");
		call("GGSendToFacebook", "Cup", "Final", "We won", "http://fmp.example/cup", null);
		assertEquals("ShareRet{flag=0, platform=3, desc=facebook.share.link}", lastShare());
		Map<String, String> post = SocialService.posts.get(SocialService.posts.size() - 1);
		// The feed post is expected under the seeded profile id 77, with the title as name and the
		// third text as description.
		assertEquals("feed|77|Cup|We won|http://fmp.example/cup", post.get("path") + "|" + post.get("from") + "|" + post.get("name") + "|"
				+ post.get("description") + "|" + post.get("link"));

		File shot = new File(game.getFilesDir(), "shot.png");
		try (FileOutputStream out = new FileOutputStream(shot))
		{
			// A 4 by 4 PNG written to the files directory serves as the photo.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// An empty link with a photo path makes it a photo post.
		call("GGSendToFacebook", "Cup", "Final", "We won", "", shot.getPath());
		assertEquals("ShareRet{flag=0, platform=3, desc=facebook.share.photo}", lastShare());
		// Photo posts go to the photos path instead of feed.
		assertEquals("photos", SocialService.posts.get(SocialService.posts.size() - 1).get("path"));

		call("GGSendToFacebook", "Cup", "Final", "We won", "", null); // a link share without link
		// With neither link nor photo the link share is expected to fail with flag 2.
		assertEquals("ShareRet{flag=2, platform=3, desc=facebook.share.link}", lastShare());
	}

	@Test
	public void appsFlyerEventIsRecorded()
	{
		assertEquals("YOUR_APPSFLYER_DEV_KEY", AppsFlyerLib.getInstance().devKey);
		sdk.appsFlyerEvent("level_up", "12");
		Map<String, Object> event = AppsFlyerLib.getInstance().events.get(AppsFlyerLib.getInstance().events.size() - 1);
		// The event is recorded with its name and a values map keyed by that same name; TreeMap
		// sorts the top keys for the comparison.
		assertEquals("{name=level_up, values={level_up=12}}", new java.util.TreeMap<String, Object>(event).toString());
	}
}
