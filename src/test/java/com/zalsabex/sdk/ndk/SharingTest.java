package com.zalsabex.sdk.ndk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.ea.GarenaMSDK.GarenaMSDK2;
import com.ea.blast.TestGame;
import com.ea.game.fmp.FMPActivity;
import com.ixtefen.network.Answers;
import com.zalsabex.sdk.GGLoginSession.SessionProvider;
import com.zalsabex.sdk.GGPlatform;
import com.zalsabex.sdk.GGLoginSession;
import com.zalsabex.sdk.TestSessions;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import engine.Engine;
import server.SocialService;

@RunWith(RobolectricTestRunner.class)
public class SharingTest
{
	private static final String GARENA = "com.ixtefen.gas", GAS_SHARE = "com.ixtefen.gas.intent.GAME_SHARE";
	private static final String EXTRA = "com.ixtefen.msdk.share.";
	private FMPActivity game;

	@Before
	public void start() throws Exception
	{
		game = TestGame.start();
		new GarenaMSDK2().init("", 0, 0, 0, 0, 0); // as the engine does
	}

	/** the last engine notification of that name, waiting for it if none came yet */
	static String last(String name)
	{
		String prefix = "GGPlatformSupport." + name + "(";
		Answers.waitFor(() -> Engine.calls.stream().anyMatch(call -> call.startsWith(prefix)));
		String last = null;
		for (String call : Engine.calls)
			if (call.startsWith(prefix))
				last = call.substring(prefix.length(), call.length() - 1);
		Engine.calls.clear();
		return last;
	}

	/** the share intent sent to the platform app; the app answers with resultCode */
	private Bundle shared(String action, int resultCode)
	{
		ShadowActivity.IntentForResult sent = shadowOf(game).getNextStartedActivityForResult();
		Intent share = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, share.getAction());
		shadowOf(game).receiveResult(sent.intent, resultCode, null);
		return share.getExtras();
	}

	@Test
	public void textAndImageGoToTheAppOfTheSessionsPlatform()
	{
		TestSessions.installApp(game, GARENA, "3.1", GAS_SHARE);
		TestSessions.signIn(game, SessionProvider.GARENA, "g1");
		GGMobileGamePlatform.shareTextIconToZalsaBex("Title", "Come play", "tag", new byte[] { 1, 2, 3 }, 3);
		Bundle text = shared(GAS_SHARE, Activity.RESULT_OK);
		assertEquals("Title|Come play|tag|g1|0|3|100001", text.getString(EXTRA + "Title") + "|" + text.getString(EXTRA + "Description") + "|"
				+ text.getString(EXTRA + "MediaTagName") + "|" + text.getString(EXTRA + "OpenId") + "|" + text.getInt(EXTRA + "ItemType")
				+ "|" + text.getInt(EXTRA + "ImgDataLength") + "|" + text.getInt(EXTRA + "GameId"));
		assertEquals("ShareRet{flag=0, platform=2, desc=gas.share.text}", last("OnShareNotify"));

		GGMobileGamePlatform.shareImageToZalsaBex(1, "shot", new byte[] { 4, 5 }, 2);
		Bundle image = shared(GAS_SHARE, Activity.RESULT_CANCELED);
		assertEquals(1, image.getInt(EXTRA + "ShareTo"));
		assertEquals(2, image.getByteArray(EXTRA + "ImgData").length);
		assertEquals("ShareRet{flag=-1, platform=2, desc=gas.share.photo}", last("OnShareNotify"));

		TestSessions.signIn(game, SessionProvider.ZALSABEX, "z1");
		for (int scene = 0; scene < 2; scene++)
		{
			GGMobileGamePlatform.shareImageToZalsaBex(scene, "shot", new byte[] { 4, 5 }, 2);
			assertEquals(scene, shared("com.zalsabex.intent.GAME_SHARE", Activity.RESULT_OK).getInt(EXTRA + "ShareTo"));
			assertEquals("ShareRet{flag=0, platform=2, desc=zalsabex.share.photo}", last("OnShareNotify"));
		}
		GGMobileGamePlatform.shareImageToZalsaBex(2, "shot", new byte[] { 4, 5 }, 2);
		assertNull(shadowOf(game).getNextStartedActivityForResult()); // scene 2 is ignored
		GGMobileGamePlatform.shareTextIconToZalsaBex("Title", "Come play", "tag", new byte[] { 1 }, 1);
		assertEquals("Title", shared("com.zalsabex.intent.GAME_SHARE", Activity.RESULT_OK).getString(EXTRA + "MessageExt"));
		assertEquals("ShareRet{flag=0, platform=2, desc=zalsabex.share.buzz}", last("OnShareNotify"));

		// a result nobody waits for is not routed
		game.onActivityResult(0xB001, Activity.RESULT_OK, null);
		assertTrue(Engine.calls.isEmpty());
	}

	@Test
	public void sharesFailWithoutAppSessionOrImageOrWithATooBigImage()
	{
		TestSessions.signIn(game, SessionProvider.GARENA, "g1");
		GGMobileGamePlatform.shareTextIconToZalsaBex("T", "D", "tag", new byte[] { 1 }, 1);
		assertEquals("ShareRet{flag=6, platform=2, desc=gas.share.text}", last("OnShareNotify"));
		TestSessions.installApp(game, GARENA, "3.1", null); // an app that does not take game shares
		GGMobileGamePlatform.shareImageToZalsaBex(0, "tag", new byte[] { 1 }, 1);
		assertEquals("ShareRet{flag=7, platform=2, desc=gas.share.photo}", last("OnShareNotify"));
		GGMobileGamePlatform.shareImageToZalsaBex(0, "tag", null, 0);
		assertEquals("ShareRet{flag=2, platform=2, desc=null}", last("OnShareNotify"));

		TestSessions.signIn(game, SessionProvider.ZALSABEX, "z1");
		GGMobileGamePlatform.shareImageToZalsaBex(0, "tag", new byte[170 * 170 * 24 + 1], 170 * 170 * 24 + 1);
		assertEquals("ShareRet{flag=-1, platform=2, desc=zalsabex.share.photo}", last("OnShareNotify"));

		TestSessions.signIn(game, SessionProvider.GUEST, "x1");
		GGMobileGamePlatform.shareImageToZalsaBex(0, "tag", new byte[] { 1 }, 1);
		assertEquals("ShareRet{flag=7, platform=2, desc=session.share}", last("OnShareNotify"));
		GGPlatform.initialize((GGLoginSession) null);
		GGMobileGamePlatform.shareTextIconToZalsaBex("T", "D", "tag", new byte[] { 1 }, 1);
		assertEquals("ShareRet{flag=5, platform=2, desc=null}", last("OnShareNotify"));
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void platformAppsAreLookedUpInThePackageManager()
	{
		assertFalse(GGMobileGamePlatform.GGIsPlatformInstalled(GGPlatformConst.PLATFORM_ZALSABEX));
		assertEquals("", GGMobileGamePlatform.GGPlatformInstalledVersion(GGPlatformConst.PLATFORM_ZALSABEX));
		TestSessions.installApp(game, "com.zalsabex.android", "5.0.2", null);
		assertTrue(GGMobileGamePlatform.GGIsPlatformInstalled(GGPlatformConst.PLATFORM_ZALSABEX));
		assertEquals("5.0.2", GGMobileGamePlatform.GGPlatformInstalledVersion(GGPlatformConst.PLATFORM_ZALSABEX));
		assertFalse(GGMobileGamePlatform.GGIsPlatformInstalled(GGPlatformConst.PLATFORM_GARENA));
	}

	@Test
	public void facebookInfoPhotoAndInvitationGoThroughTheGraphWithTheSessionsToken()
	{
		TestSessions.signIn(game, SessionProvider.FACEBOOK, "f1");
		SocialService.seedFacebookProfile("f1", "4242", "alice.fb", "Alice");
		GGMobileGamePlatform.GGLoadFacebookInfo();
		assertEquals("FacebookInfoRect{userId=4242, userName=alice.fb, name=Alice, flag=0}", last("OnFacebookInfoNotify"));

		GGMobileGamePlatform.GGShareToFacebook(0, "", new byte[] { 9, 8, 7 }, 3);
		assertEquals("{flag=0, platform=3, desc=facebook.share.photo}", last("OnShareNotify"));
		Map<String, String> photo = SocialService.posts.get(SocialService.posts.size() - 1);
		assertEquals("photos|4242|CQgH", photo.get("path") + "|" + photo.get("from") + "|" + photo.get("source"));

		GGMobileGamePlatform.GGSendRequestInvitationToFacebook("Play with me", "Invite");
		assertEquals("ShareRet{flag=0, platform=3, desc=facebook.invitation}", last("OnShareNotify"));
		assertEquals("Play with me", SocialService.posts.get(SocialService.posts.size() - 1).get("message"));

		// missing image or message: the Graph refuses
		GGMobileGamePlatform.GGShareToFacebook(0, "", null, 0);
		assertEquals("{flag=2, platform=3, desc=facebook.share.photo}", last("OnShareNotify"));
		GGMobileGamePlatform.GGSendRequestInvitationToFacebook("", "Invite");
		assertEquals("ShareRet{flag=2, platform=3, desc=facebook.invitation}", last("OnShareNotify"));
		// not a Facebook session
		TestSessions.signIn(game, SessionProvider.GARENA, "g1");
		GGMobileGamePlatform.GGShareToFacebook(0, "", new byte[] { 1 }, 1);
		assertEquals("{flag=5, platform=3, desc=facebook.share.photo}", last("OnShareNotify"));
		GGMobileGamePlatform.GGLoadFacebookInfo();
		assertEquals("FacebookInfoRect{userId=null, userName=null, name=null, flag=2}", last("OnFacebookInfoNotify"));
	}

	@Test
	public void inAppSharingReachesTheListedFriends()
	{
		TestSessions.signIn(game, SessionProvider.ZALSABEX, "z1");
		SocialService.seedFriendGroup("z1", "g1", "Team", 11, 12, 13);
		GGMobileGamePlatform.initInAppSharing("11,13", "Title", "Caption", "Desc", "tag", "Tag name", 0);
		assertEquals("ShareRet{flag=0, platform=2, desc=inapp.share.friends}", last("OnShareCallback"));
		Map<String, String> share = SocialService.shares.get(SocialService.shares.size() - 1);
		assertEquals("z1|11,13|Title|Desc|tag", share.get("from") + "|" + share.get("friend_ids") + "|" + share.get("title") + "|"
				+ share.get("desc") + "|" + share.get("media_tag"));

		GGMobileGamePlatform.initInAppSharing("11,99", "Title", "Caption", "Desc", "tag", "Tag name", 0); // 99 is no friend
		assertEquals("ShareRet{flag=101, platform=2, desc=inapp.share.friends}", last("OnShareCallback"));
		GGPlatform.initialize((GGLoginSession) null);
		GGMobileGamePlatform.initInAppSharing("11", "Title", "Caption", "Desc", "tag", "Tag name", 0);
		assertEquals("ShareRet{flag=5, platform=2, desc=inapp.share.friends}", last("OnShareCallback"));
	}

	@Test
	public void wakeUpReadsWhatThePlatformAppPutInTheLaunchIntent()
	{
		GGMobileGamePlatform.GGParseWakeUpNotify();
		assertEquals("WakeupRet{flag=1, platform=0, openId=null, fromOpenId=null, mediaTag=null, gameUri=null, gameId=null}",
				last("OnWakeupNotify"));
		TestGame.controller.newIntent(new Intent(Intent.ACTION_MAIN).putExtra(EXTRA + "Platform", 2).putExtra(EXTRA + "OpenId", "z1")
				.putExtra(EXTRA + "FromOpenId", "z2").putExtra(EXTRA + "MediaTagName", "tag").putExtra(EXTRA + "Url", "fmp://match/7")
				.putExtra(EXTRA + "GameId", 100001));
		GGMobileGamePlatform.GGParseWakeUpNotify();
		assertEquals("WakeupRet{flag=0, platform=2, openId=z1, fromOpenId=z2, mediaTag=tag, gameUri=fmp://match/7, gameId=100001}",
				last("OnWakeupNotify"));
	}

	private AlertDialog feedback(String text, int button)
	{
		GGMobileGamePlatform.GGFeedback("Tell us");
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(button).performClick();
		return dialog;
	}

	@Test
	public void feedbackAsksTheUserAndSendsWhatWasWritten()
	{
		TestSessions.signIn(game, SessionProvider.GARENA, "g1");
		assertEquals("Tell us", shadowOf(feedback("Great game", DialogInterface.BUTTON_POSITIVE)).getTitle());
		String notified = last("OnFeedbackNotify");
		assertEquals("{flag=0, desc=" + SocialService.feedback.size() + "}", notified);
		Map<String, String> sent = SocialService.feedback.get(SocialService.feedback.size() - 1);
		assertEquals("100001|g1|Great game", sent.get("app_id") + "|" + sent.get("open_id") + "|" + sent.get("content"));

		feedback(" ", DialogInterface.BUTTON_POSITIVE);
		assertEquals("{flag=2, desc=error_params}", last("OnFeedbackNotify"));
		feedback("never mind", DialogInterface.BUTTON_NEGATIVE);
		assertEquals("{flag=2, desc=null}", last("OnFeedbackNotify"));
	}
}
