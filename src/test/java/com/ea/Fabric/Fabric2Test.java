package com.ea.Fabric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.ndk.CrashlyticsNdk;
import com.ea.blast.TestGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TreeMap;

import io.fabric.sdk.android.Fabric;

@RunWith(RobolectricTestRunner.class)
public class Fabric2Test
{
	@Test
	public void crashlyticsKeepsTheKeysAndUserFieldsTheEngineSets() throws Exception
	{
		TestGame.start();
		// Start must register Crashlytics first and the NDK kit second.
		assertEquals(Crashlytics.class, Fabric.kits.get(0).getClass());
		assertEquals(CrashlyticsNdk.class, Fabric.kits.get(1).getClass());

		Fabric2 fabric = new Fabric2();
		// Creating a Fabric2 must make it the instance getInstance returns.
		assertSame(fabric, Fabric2.getInstance());
		fabric.CrashlyticsSetBool("vip", true);
		fabric.CrashlyticsSetDouble("coins", 2.5);
		fabric.CrashlyticsSetFloat("fps", 29.5f);
		fabric.CrashlyticsSetInt("level", 12);
		fabric.CrashlyticsSetString("stage", "cup");
		// Setting the same key again replaces 12 with 13, so keys holds one level entry.
		fabric.CrashlyticsSetInt("level", 13);
		fabric.CrashlyticsSetUserIdentifier("g1");
		fabric.CrashlyticsSetUserName("Alice");
		fabric.CrashlyticsUserEmail("alice@example.com");
		assertEquals("{coins=2.5, fps=29.5, level=13, stage=cup, vip=true}", new TreeMap<String, Object>(Crashlytics.keys).toString());
		assertEquals("g1|Alice|alice@example.com", Crashlytics.userIdentifier + "|" + Crashlytics.userName + "|" + Crashlytics.userEmail);
	}
}
