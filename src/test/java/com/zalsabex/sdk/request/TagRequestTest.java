package com.zalsabex.sdk.request;

import static org.junit.Assert.assertEquals;

import com.ea.blast.TestGame;
import com.ea.game.fmp.FMPActivity;
import com.ixtefen.android.gpns.utility.DeviceUtil;
import com.ixtefen.network.Answers;
import com.zalsabex.sdk.GGPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TreeSet;

import server.PushService;

@RunWith(RobolectricTestRunner.class)
public class TagRequestTest
{
	@Test
	public void setAndDeleteTagsOnTheServer() throws Exception
	{
		FMPActivity activity = TestGame.start();
		GGPlatform.initialize(activity);
		PushService.seedApp("100001", "tag-key");
		String device = "100001/" + DeviceUtil.generateDeviceId(activity);

		Answers answers = new Answers();
		new SetTagRequest(activity, "100001", "vip,level10", "tag-key").send(answers);
		assertEquals(0, answers.await().result.getInt("result"));
		assertEquals(new TreeSet<String>(Arrays.asList("level10", "vip")), PushService.tags.get(device));

		answers = new Answers();
		new DeleteTagRequest(activity, "100001", "vip", "tag-key").send(answers);
		assertEquals(0, answers.await().result.getInt("result"));
		assertEquals(new TreeSet<String>(Arrays.asList("level10")), PushService.tags.get(device));

		// signed with another key: the server refuses, the tags stay
		answers = new Answers();
		new DeleteTagRequest(activity, "100001", "level10", "wrong-key").send(answers);
		assertEquals("error_signature", answers.await().result.getString("error"));
		assertEquals(new TreeSet<String>(Arrays.asList("level10")), PushService.tags.get(device));
	}
}
