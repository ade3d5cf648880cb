package com.zalsabex.sdk.request;

import static org.junit.Assert.assertEquals;

import com.ea.blast.TestGame;
import com.ea.game.fmp.FMPActivity;
import com.ixtefen.android.gpns.utility.DeviceUtil;
import com.ixtefen.network.Answers;
import com.zalsabex.sdk.GGPlatform;
import com.zalsabex.sdk.data.TagsData;
import com.zalsabex.sdk.plugin.GGPluginManager;
import com.zalsabex.sdk.plugin.PluginResult;
import com.zalsabex.sdk.plugin.impl.SetTagsPlugin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.TreeSet;

import server.PushService;

@RunWith(RobolectricTestRunner.class)
public class TagRequestTest
{
	/**
	 * Runs SetTagsPlugin for app 100001 and blocks until its callback fires; the one-element array
	 * is there because a lambda cannot assign a local variable.
	 */
	private static PluginResult setTags(FMPActivity activity, String tags, String appKey)
	{
		TagsData data = new TagsData();
		data.mAppId = "100001";
		data.mTags = tags;
		data.mAppKey = appKey;
		PluginResult[] result = new PluginResult[1];
		GGPluginManager.getInstance().executePlugin(activity, new SetTagsPlugin(), data, r -> result[0] = r);
		Answers.waitFor(() -> result[0] != null);
		return result[0];
	}

	@Test
	public void setAndDeleteTagsOnTheServer() throws Exception
	{
		FMPActivity activity = TestGame.start();
		GGPlatform.initialize(activity);
		PushService.seedApp("100001", "tag-key");
		// PushService stores tags under the app id and device id joined by a slash, so the SDK
		// must send the id DeviceUtil generates here.
		String device = "100001/" + DeviceUtil.generateDeviceId(activity);

		assertEquals(0, setTags(activity, "vip,level10", "tag-key").flag);
		// The tag string is split on commas; comparing the results as sets ignores order.
		assertEquals(new TreeSet<String>(Arrays.asList("level10", "vip")), PushService.tags.get(device));

		Answers answers = new Answers();
		new DeleteTagRequest(activity, "100001", "vip", "tag-key").send(answers);
		// await blocks until the answer arrives; a result of 0 is the service's success reply.
		assertEquals(0, answers.await().result.getInt("result"));
		assertEquals(new TreeSet<String>(Arrays.asList("level10")), PushService.tags.get(device));

		// signed with another key: the server refuses, its result is the plugin's flag, the tags stay
		assertEquals(1, setTags(activity, "cheater", "wrong-key").flag);
		answers = new Answers();
		new DeleteTagRequest(activity, "100001", "level10", "wrong-key").send(answers);
		assertEquals("error_signature", answers.await().result.getString("error"));
		assertEquals(new TreeSet<String>(Arrays.asList("level10")), PushService.tags.get(device));
	}
}
