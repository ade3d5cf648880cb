/*
 * Robolectric tests for the social calls of GGMobileGamePlatform. They cover sharing text and
 * images to a companion app through an activity started for a result, and profile loading, photo
 * posts and invitations for a FACEBOOK session through SocialService. They also cover in-app
 * sharing to friends, reading the launch intent's extras on wake-up, and the feedback dialog.
 * TestSessions supplies the signed-in session and the installed apps. Results are read from
 * GGPlatformSupport notifications with TestSessions.notified, which also clears the recorded
 * calls, so each check sees only the latest call's answer.
 */
package com.zalsabex.sdk.ndk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.ea.GarenaMSDK.GarenaMSDK2;
import com.ea.blast.TestGame;
import com.ea.game.fmp.FMPActivity;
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

import server.SocialService;

@RunWith(RobolectricTestRunner.class)
public class SharingTest
{
	/**
	 * GARENA is the companion package. GAS_SHARE and ZALSABEX_SHARE are the share actions for each
	 * session's app.
	 */
	private static final String GARENA = "com.ixtefen.gas", GAS_SHARE = "com.ixtefen.gas.intent.GAME_SHARE";
	/**
	 * EXTRA is the prefix of every share extra key.
	 */
	private static final String EXTRA = "com.ixtefen.msdk.share.", ZALSABEX_SHARE = "com.zalsabex.intent.GAME_SHARE";
	private FMPActivity game;

	@Before
	public void start() throws Exception
	{
		game = TestGame.start();
		new GarenaMSDK2().init("", 0, 0, 0, 0, 0); // as the engine does
	}

	/** the named extras of the share intent sent to the platform app, which answers with resultCode */
	private String shared(String action, int resultCode, String... keys)
	{
		// Takes the next activity started for a result; the share intent travels wrapped in its
		// EXTRA_INTENT.
		ShadowActivity.IntentForResult sent = shadowOf(game).getNextStartedActivityForResult();
		Intent share = sent.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(action, share.getAction());
		// The answer goes back against the outer intent that the game itself started.
		shadowOf(game).receiveResult(sent.intent, resultCode, null);
		StringBuilder extras = new StringBuilder();
		for (String key : keys)
			extras.append(extras.length() > 0 ? "|" : "").append(share.getExtras().get(EXTRA + key));
		return extras.toString();
	}

	private static void notified(String shareRet)
	{
		// TestSessions.notified returns "ShareRet{...}" from inside the call's parentheses.
		// Stripping the class name lets tests compare only the fields in braces.
		assertEquals("{" + shareRet + "}", TestSessions.notified("OnShareNotify").replace("ShareRet{", "{"));
	}

	@Test
	public void textAndImageGoToTheAppOfTheSessionsPlatform()
	{
		TestSessions.installApp(game, GARENA, "3.1", GAS_SHARE);
		// Installs GARENA 3.1 with an activity for GAS_SHARE, then signs in with the GARENA
		// provider as g1.
		TestSessions.signIn(game, SessionProvider.GARENA, "g1");
		GGMobileGamePlatform.shareTextIconToZalsaBex("Title", "Come play", "tag", new byte[] { 1, 2, 3 }, 3);
		// The text share carries title, description, tag, open id g1, item type 0, image length 3,
		// and game id 100001, the application id signIn sets.
		assertEquals("Title|Come play|tag|g1|0|3|100001", shared(GAS_SHARE, Activity.RESULT_OK, "Title", "Description", "MediaTagName",
				"OpenId", "ItemType", "ImgDataLength", "GameId"));
		notified("flag=0, platform=2, desc=gas.share.text");
		GGMobileGamePlatform.shareImageToZalsaBex(1, "shot", new byte[] { 4, 5 }, 2);
		// For the photo share, ShareTo is the scene and the length is 2. The app answers
		// RESULT_CANCELED, which is reported as flag -1.
		assertEquals("1|2|shot", shared(GAS_SHARE, Activity.RESULT_CANCELED, "ShareTo", "ImgDataLength", "MediaTagName"));
		notified("flag=-1, platform=2, desc=gas.share.photo");

		TestSessions.signIn(game, SessionProvider.ZALSABEX, "z1");
		// Under a ZALSABEX session, scenes 0 and 1 reach the app with ShareTo equal to the scene,
		// and scene 2 starts nothing.
		for (int scene = 0; scene < 3; scene++)
		{
			GGMobileGamePlatform.shareImageToZalsaBex(scene, "shot", new byte[] { 4, 5 }, 2);
			if (scene == 2)
				assertNull(shadowOf(game).getNextStartedActivityForResult()); // ignored
			else
			{
				assertEquals(String.valueOf(scene), shared(ZALSABEX_SHARE, Activity.RESULT_OK, "ShareTo"));
				notified("flag=0, platform=2, desc=zalsabex.share.photo");
			}
		}
		GGMobileGamePlatform.shareTextIconToZalsaBex("Title", "Come play", "tag", new byte[] { 1 }, 1);
		// A text share under a ZALSABEX session puts the title in MessageExt and reports
		// zalsabex.share.buzz.
		assertEquals("Title|z1", shared(ZALSABEX_SHARE, Activity.RESULT_OK, "MessageExt", "OpenId"));
		notified("flag=0, platform=2, desc=zalsabex.share.buzz");
	}

	@Test
	public void sharesFailWithoutAppSessionOrImageOrWithATooBigImage()
	{
		TestSessions.signIn(game, SessionProvider.GARENA, "g1");
		GGMobileGamePlatform.shareTextIconToZalsaBex("T", "D", "tag", new byte[] { 1 }, 1);
		// With no GARENA app installed, the text share reports flag 6.
		notified("flag=6, platform=2, desc=gas.share.text");
		assertFalse(GGMobileGamePlatform.GGIsPlatformInstalled(GGPlatformConst.PLATFORM_GARENA));
		TestSessions.installApp(game, GARENA, "3.1", null); // a version that does not take game shares
		// The installed version reads back as given; an app that is not installed gives an empty
		// string.
		assertEquals("3.1", GGMobileGamePlatform.GGPlatformInstalledVersion(GGPlatformConst.PLATFORM_GARENA));
		assertEquals("", GGMobileGamePlatform.GGPlatformInstalledVersion(GGPlatformConst.PLATFORM_ZALSABEX));
		GGMobileGamePlatform.shareImageToZalsaBex(0, "tag", new byte[] { 1 }, 1);
		// The app is installed, but it has no activity for the share action, so the result is flag
		// 7.
		notified("flag=7, platform=2, desc=gas.share.photo");
		GGMobileGamePlatform.shareImageToZalsaBex(0, "tag", null, 0);
		// A null image with length 0 reports flag 2 and no desc.
		notified("flag=2, platform=2, desc=null");

		TestSessions.signIn(game, SessionProvider.ZALSABEX, "z1");
		// The ZALSABEX photo share reports flag -1 for an image one byte over 170*170*24.
		GGMobileGamePlatform.shareImageToZalsaBex(0, "tag", new byte[170 * 170 * 24 + 1], 170 * 170 * 24 + 1);
		notified("flag=-1, platform=2, desc=zalsabex.share.photo");
		TestSessions.signIn(game, SessionProvider.GUEST, "x1");
		GGMobileGamePlatform.shareImageToZalsaBex(0, "tag", new byte[] { 1 }, 1);
		// A GUEST session cannot share: flag 7 with desc session.share.
		notified("flag=7, platform=2, desc=session.share");
		GGPlatform.initialize((GGLoginSession) null);
		GGMobileGamePlatform.shareTextIconToZalsaBex("T", "D", "tag", new byte[] { 1 }, 1);
		// With no session at all, the result is flag 5 and no desc.
		notified("flag=5, platform=2, desc=null");
		// None of the failing shares above left an activity started for a result.
		assertNull(shadowOf(game).getNextStartedActivityForResult());
	}

	@Test
	public void facebookInfoPhotoAndInvitationGoThroughTheGraphWithTheSessionsToken()
	{
		TestSessions.signIn(game, SessionProvider.FACEBOOK, "f1");
		SocialService.seedFacebookProfile("f1", "4242", "alice.fb", "Alice");
		GGMobileGamePlatform.GGLoadFacebookInfo();
		// The info comes from the profile seeded for open id f1.
		assertEquals("FacebookInfoRect{userId=4242, userName=alice.fb, name=Alice, flag=0}", TestSessions.notified("OnFacebookInfoNotify"));

		GGMobileGamePlatform.GGShareToFacebook(0, "", new byte[] { 9, 8, 7 }, 3);
		notified("flag=0, platform=3, desc=facebook.share.photo");
		Map<String, String> photo = SocialService.posts.get(SocialService.posts.size() - 1);
		// The photo post goes to the photos path, from the seeded user id 4242 rather than the
		// open id f1.
		assertEquals("photos|4242|CQgH", photo.get("path") + "|" + photo.get("from") + "|" + photo.get("source"));

		GGMobileGamePlatform.GGSendRequestInvitationToFacebook("Play with me", "Invite");
		notified("flag=0, platform=3, desc=facebook.invitation");
		assertEquals("Play with me", SocialService.posts.get(SocialService.posts.size() - 1).get("message"));

		// missing image or message: the Graph refuses
		GGMobileGamePlatform.GGShareToFacebook(0, "", null, 0);
		// An image-less share and a message-less invitation both report flag 2 under their own
		// desc.
		notified("flag=2, platform=3, desc=facebook.share.photo");
		GGMobileGamePlatform.GGSendRequestInvitationToFacebook("", "Invite");
		notified("flag=2, platform=3, desc=facebook.invitation");
		// not a Facebook session
		TestSessions.signIn(game, SessionProvider.GARENA, "g1");
		GGMobileGamePlatform.GGShareToFacebook(0, "", new byte[] { 1 }, 1);
		// A GARENA session cannot share to Facebook: flag 5. Loading info instead reports flag 2
		// with all fields null.
		notified("flag=5, platform=3, desc=facebook.share.photo");
		GGMobileGamePlatform.GGLoadFacebookInfo();
		assertEquals("FacebookInfoRect{userId=null, userName=null, name=null, flag=2}", TestSessions.notified("OnFacebookInfoNotify"));
	}

	@Test
	public void inAppSharingReachesTheListedFriends()
	{
		TestSessions.signIn(game, SessionProvider.ZALSABEX, "z1");
		SocialService.seedFriendGroup("z1", "g1", "Team", 11, 12, 13);
		GGMobileGamePlatform.initInAppSharing("11,13", "Title", "Caption", "Desc", "tag", "Tag name", 0);
		assertEquals("ShareRet{flag=0, platform=2, desc=inapp.share.friends}", TestSessions.notified("OnShareCallback"));
		Map<String, String> share = SocialService.shares.get(SocialService.shares.size() - 1);
		// The stored share keeps the sender z1 and the id list exactly as passed. Caption and tag
		// name are not checked.
		assertEquals("z1|11,13|Title|Desc|tag", share.get("from") + "|" + share.get("friend_ids") + "|" + share.get("title") + "|"
				+ share.get("desc") + "|" + share.get("media_tag"));

		GGMobileGamePlatform.initInAppSharing("11,99", "Title", "Caption", "Desc", "tag", "Tag name", 0); // 99 is no friend
		// Any id outside the seeded group makes the whole share fail with flag 101.
		assertEquals("ShareRet{flag=101, platform=2, desc=inapp.share.friends}", TestSessions.notified("OnShareCallback"));
		GGPlatform.initialize((GGLoginSession) null);
		GGMobileGamePlatform.initInAppSharing("11", "Title", "Caption", "Desc", "tag", "Tag name", 0);
		// Without a session, in-app sharing reports flag 5.
		assertEquals("ShareRet{flag=5, platform=2, desc=inapp.share.friends}", TestSessions.notified("OnShareCallback"));
	}

	@Test
	public void wakeUpReadsWhatThePlatformAppPutInTheLaunchIntent()
	{
		GGMobileGamePlatform.GGParseWakeUpNotify();
		// With no share extras in the launch intent, the result is flag 1, platform 0 and all
		// fields null.
		assertEquals("WakeupRet{flag=1, platform=0, openId=null, fromOpenId=null, mediaTag=null, gameUri=null, gameId=null}",
				TestSessions.notified("OnWakeupNotify"));
		// The new intent replaces the launch intent. Its prefixed extras map Platform, OpenId,
		// FromOpenId, MediaTagName, Url and GameId onto the WakeupRet fields.
		TestGame.controller.newIntent(new Intent(Intent.ACTION_MAIN).putExtra(EXTRA + "Platform", 2).putExtra(EXTRA + "OpenId", "z1")
				.putExtra(EXTRA + "FromOpenId", "z2").putExtra(EXTRA + "MediaTagName", "tag").putExtra(EXTRA + "Url", "fmp://match/7")
				.putExtra(EXTRA + "GameId", 100001));
		GGMobileGamePlatform.GGParseWakeUpNotify();
		assertEquals("WakeupRet{flag=0, platform=2, openId=z1, fromOpenId=z2, mediaTag=tag, gameUri=fmp://match/7, gameId=100001}",
				TestSessions.notified("OnWakeupNotify"));
	}

	private AlertDialog feedback(String text, int button)
	{
		// Opens the dialog titled with the prompt, types into its EditText view, clicks the given
		// button and returns the dialog.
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
		String notified = TestSessions.notified("OnFeedbackNotify");
		// On success the desc is the number of feedback entries SocialService now holds.
		assertEquals("{flag=0, desc=" + SocialService.feedback.size() + "}", notified);
		Map<String, String> sent = SocialService.feedback.get(SocialService.feedback.size() - 1);
		// Each entry records the app id, the session's open id and the typed text.
		assertEquals("100001|g1|Great game", sent.get("app_id") + "|" + sent.get("open_id") + "|" + sent.get("content"));

		feedback(" ", DialogInterface.BUTTON_POSITIVE);
		// Whitespace-only text is refused with flag 2 and error_params.
		assertEquals("{flag=2, desc=error_params}", TestSessions.notified("OnFeedbackNotify"));
		feedback("never mind", DialogInterface.BUTTON_NEGATIVE);
		// The negative button cancels the feedback: flag 2 with no desc.
		assertEquals("{flag=2, desc=null}", TestSessions.notified("OnFeedbackNotify"));
	}
}
