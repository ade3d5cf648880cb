package com.zalsabex.sdk.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ea.blast.TestGame;
import com.ea.game.fmp.FMPActivity;
import com.ixtefen.network.Answers;
import com.zalsabex.sdk.GGLoginSession;
import com.zalsabex.sdk.GGPlatform;
import com.zalsabex.sdk.GGTextShare;
import com.zalsabex.sdk.TestSessions;
import com.zalsabex.sdk.data.DataModel;
import com.zalsabex.sdk.plugin.impl.GasUrlSharePlugin;
import com.zalsabex.sdk.plugin.impl.GetInAppFriendIDList;
import com.zalsabex.sdk.plugin.impl.LoadInAppFriendGroupList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.AuthService;
import server.SocialService;

@RunWith(RobolectricTestRunner.class)
public class GGPluginManagerTest
{
	private FMPActivity game;
	/**
	 * Plugin callbacks add to this list; run clears it before each call and reads only the first
	 * entry.
	 */
	private final List<Object> results = new ArrayList<Object>();

	@Before
	public void start() throws Exception
	{
		game = TestGame.start();
		GGPlatform.initialize(game);
	}

	/**
	 * Blocks until the plugin's callback has delivered, then casts the first result to the
	 * plugin's result type; this fits only plugins that answer without any further input.
	 */
	private <S, T> T run(GGPlugin<S, T> plugin, S data)
	{
		results.clear();
		GGPluginManager.getInstance().executePlugin(game, plugin, data, result -> results.add(result));
		Answers.waitFor(() -> !results.isEmpty());
		@SuppressWarnings("unchecked")
		T result = (T) results.get(0);
		return result;
	}

	@Test
	public void friendGroupsAndFriendIdsOfTheSessionsUser()
	{
		GGLoginSession session = TestSessions.signIn(game, GGLoginSession.SessionProvider.ZALSABEX, "u7");
		// Friend 12 is in both groups, so the id list checked below holds it only once: 11, 12,
		// 30.
		SocialService.seedFriendGroup("u7", "g1", "Team", 11, 12);
		SocialService.seedFriendGroup("u7", "g2", "Club", 12, 30);
		DataModel.FriendGroupsRet groups = run(new LoadInAppFriendGroupList(), null);
		assertEquals(0, groups.flag);
		// The test expects the groups in the order they were seeded, so index 1 is g2.
		DataModel.FriendGroup club = groups.groups.get(1);
		assertEquals("2 g2 Club [12, 30]", groups.groups.size() + " " + club.id + " " + club.name + " " + club.friendIds);
		DataModel.FriendIDsRet ids = run(new GetInAppFriendIDList(), null);
		assertEquals(0, ids.flag);
		assertEquals(Arrays.asList(11L, 12L, 30L), ids.friendIds);

		// Only the service forgets the token; the session on the device is left as it is.
		AuthService.tokens.remove(session.getTokenValue().getAuthToken()); // the service no longer knows the token
		assertEquals(104, run(new LoadInAppFriendGroupList(), null).flag);
		assertEquals(104, run(new GetInAppFriendIDList(), null).flag);
	}

	@Test
	public void activityResultsGoToThePluginWaitingForTheirRequestCode()
	{
		TestSessions.installApp(game, "com.ixtefen.gas", "3.1", "com.ixtefen.gas.intent.GAME_SHARE");
		TestSessions.signIn(game, GGLoginSession.SessionProvider.GARENA, "g1");
		// The list is cleared by hand instead of calling run, because this plugin's result comes
		// only through onActivityResult, and run would wait for it forever.
		results.clear();
		GasUrlSharePlugin plugin = new GasUrlSharePlugin();
		GGPluginManager.getInstance().executePlugin(game, plugin, new GGTextShare.Builder(null, 100001).setUrl("http://fmp.example").build(), result -> results.add(result));
		// The manager does not claim a request code that is one off from the plugin's, and no
		// result is delivered.
		assertFalse(GGPluginManager.getInstance().onActivityResult(game, plugin.getRequestCode() + 1, Activity.RESULT_OK, null));
		assertTrue(results.isEmpty());
		assertTrue(GGPluginManager.getInstance().onActivityResult(game, plugin.getRequestCode(), Activity.RESULT_OK, null));
		assertEquals(0, ((PluginResult) results.get(0)).status);
		// the result was handed over: the plugin no longer waits
		assertFalse(GGPluginManager.getInstance().onActivityResult(game, plugin.getRequestCode(), Activity.RESULT_OK, null));
	}
}
