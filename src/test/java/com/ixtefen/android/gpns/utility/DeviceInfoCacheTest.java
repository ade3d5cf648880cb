/*
 * Checks where DeviceUtil keeps its generated device id, switching external storage state through
 * ShadowEnvironment. With storage mounted the id lives in device.dat, otherwise in preferences. It
 * also checks that DeviceInfoCache merges saved entries and can remove one key or clear them all.
 */
package com.ixtefen.android.gpns.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoCacheTest
{
	@Test
	public void deviceIdIsMadeOnceAndKept()
	{
		Context context = RuntimeEnvironment.getApplication();
		// storage mounted: kept in the shared app folder's file
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Positive, and a second call returns the same value read back rather than a new one.
		long id = DeviceUtil.generateDeviceId(context);
		assertTrue(id > 0);
		assertEquals(id, DeviceUtil.generateDeviceId(context));
		assertTrue(new File(FileUtil.getAppFolderPath(), "device.dat").isFile());

		// no storage: kept in the app's preferences
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		long localId = DeviceUtil.generateDeviceId(context);
		// With storage removed the file isn't used, so a new id is made and then kept, differing
		// from the file's.
		assertNotEquals(id, localId);
		assertEquals(localId, DeviceUtil.generateDeviceId(context));
	}

	@Test
	public void saveLoadRemoveClear()
	{
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		DeviceInfoCache cache = DeviceInfoCache.getInstance();
		// Before any save, load gives an empty map.
		assertEquals(Collections.emptyMap(), cache.load());

		Map<String, String> info = new HashMap<String, String>();
		info.put("a", "1");
		info.put("b", "2");
		cache.save(info);
		// save merges into what is kept: b is replaced by 3 while a stays.
		cache.save(Collections.singletonMap("b", "3"));
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("a", "1");
		expected.put("b", "3");
		assertEquals(expected, cache.load());

		// remove drops a single key; clear then drops the rest.
		cache.remove("a");
		assertEquals(Collections.singletonMap("b", "3"), cache.load());
		cache.clear();
		assertEquals(Collections.emptyMap(), cache.load());
	}
}
