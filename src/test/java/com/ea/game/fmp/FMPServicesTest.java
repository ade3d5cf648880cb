/*
 * Tests the activity's services for the engine against a local HTTP server started before each
 * test. The server serves generated patch files and answers "Range: bytes=N-" with the file from
 * that offset. It can also corrupt a file once or stall partway through one, and it records each
 * request, so the tests can check resumed, retried and cancelled patch downloads by the events the
 * engine receives. await polls the engine record for a status while idling the main looper, and
 * finish waits for the download task to end between runs. A further test covers posting, toasts,
 * store launch, metadata, ids, connectivity, audio focus, file clean-up and launch arguments, and
 * the last one checks the screenshot file.
 */
package com.ea.game.fmp;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;

import com.ea.EAActivityArguments.EAActivityArguments;
import com.ea.blast.TestGame;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import engine.Engine;

@RunWith(RobolectricTestRunner.class)
public class FMPServicesTest
{
	HttpServer server;
	String base, dest;
	FMPActivity a;
	/**
	 * Content served per path; any name not in the map gets "ok".
	 */
	final Map<String, byte[]> files = new HashMap<>();
	/**
	 * One line per request: method, path, Range, Cookie and body, with "null" for a missing
	 * header.
	 */
	final List<String> requests = new ArrayList<>();
	/**
	 * Names whose next response has its first byte flipped; one request uses up each entry.
	 */
	final List<String> corruptOnce = new ArrayList<>();
	/**
	 * Holds slow.bin after its first 100 bytes until the latch is counted down.
	 */
	final CountDownLatch slow = new CountDownLatch(1);

	/** Serves the patch files, honouring "Range: bytes=N-"; records what the game sent. */
	@Before
	public void serve() throws Exception
	{
		// Port 0 lets the system pick a free port, and base is built from the port actually bound.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		a = TestGame.start();
		// Patch destination inside the app's files dir, with partial downloads kept under its temp
		// folder.
		dest = a.getFilesDir() + "/patch/";
		new File(dest).mkdirs();
	}

	@After
	public void stop()
	{
		// Releases any handler stuck on slow.bin before the server stops, so no server thread is
		// left waiting.
		slow.countDown();
		server.stop(0);
	}

	void handle(HttpExchange ex) throws java.io.IOException
	{
		// The path without its leading slash is the file name: "/sub/b.bin" gives "sub/b.bin".
		String name = ex.getRequestURI().getPath().substring(1), range = ex.getRequestHeaders().getFirst("Range");
		String body = new String(ex.getRequestBody().readAllBytes());
		requests.add(ex.getRequestMethod() + " " + name + " " + range + " " + ex.getRequestHeaders().getFirst("Cookie") + " " + body);
		byte[] data = files.getOrDefault(name, "ok".getBytes());
		// Non-digits are stripped from the header, so "bytes=1000-" gives an offset of 1000; no
		// header means the whole file.
		int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
		data = Arrays.copyOfRange(data, from, data.length);
		// Flipping the low bit of the first byte sent makes that copy fail its MD5 check once.
		if (corruptOnce.remove(name))
			data[0] ^= 1;
		// Sends 206 when the response starts past offset 0 and 200 otherwise; the length is what
		// remains after the offset.
		ex.sendResponseHeaders(from > 0 ? 206 : 200, data.length);
		OutputStream out = ex.getResponseBody();
		if (name.equals("slow.bin"))
		{
			// Sends the first 100 bytes so the game sees progress, then blocks until the test
			// counts the latch down.
			out.write(data, 0, 100);
			out.flush();
			try { slow.await(); } catch (InterruptedException e) { }
			out.write(data, 100, data.length - 100);
		}
		else
			out.write(data);
		out.close();
	}

	String add(String name, int size) throws Exception
	{
		byte[] data = new byte[size];
		for (int i = 0; i < size; i++)
			data[i] = (byte) (i * 31 + name.length());
		files.put(name, data);
		// MD5 as 32 hex digits, zero-padded on the left; the listing carries it in upper case.
		String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
		return "{\"url\":\"" + name + "\",\"size\":" + size + ",\"checksum\":\"" + md5.toUpperCase() + "\"}";
	}

	String await(String status) throws Exception
	{
		// Up to 1000 polls 20 ms apart, about 20 s, idling the main looper each time so posted
		// events reach the engine.
		for (int i = 0; i < 1000; i++, Thread.sleep(20))
		{
			ShadowLooper.idleMainLooper();
			// Scans under the list's lock, as other threads can add calls while the loop runs.
			synchronized (Engine.calls)
			{
				// A status follows ", " in the call text, and the first call that holds it is
				// returned.
				for (String call : Engine.calls)
					if (call.contains(", " + status))
						return call;
			}
		}
		throw new AssertionError("no " + status + " in " + Engine.calls);
	}

	@Test
	public void asyncDownloadFetchesChecksAndResumes() throws Exception
	{
		// Registers free space for the files dir; without it the download stops with PATCH_ERROR7,
		// as the next test shows.
		ShadowStatFs.registerStats(a.getFilesDir(), 1000, 1000, 1000);
		String list = "{\"files\":[" + add("a.bin", 5000) + "," + add("sub/b.bin", 3000) + "]}";
		// A leftover temp file holding the first 1000 bytes of sub/b.bin makes the download resume
		// it with a Range request.
		new File(dest + "temp/sub").mkdirs();
		Files.write(new File(dest + "temp/sub/b.bin").toPath(), Arrays.copyOf(files.get("sub/b.bin"), 1000)); // partial
		corruptOnce.add("a.bin");
		a.asyncDownload(base, dest, list);
		// The totals add up as 5000 + 3000 = 8000 bytes.
		assertEquals("FMPActivity.asyncDownloadEvent(false, PATCH_COMPLETED@8000@8000@--:--)", await("PATCH_COMPLETED"));
		assertArrayEquals(files.get("a.bin"), Files.readAllBytes(new File(dest + "a.bin").toPath()));
		assertArrayEquals(files.get("sub/b.bin"), Files.readAllBytes(new File(dest + "sub/b.bin").toPath()));
		// No copy of a.bin is left under temp/ once it is complete.
		assertFalse(new File(dest + "temp/a.bin").exists());
		// a.bin is fetched twice because its first copy fails the checksum, and sub/b.bin is
		// fetched once, from offset 1000.
		assertEquals(Arrays.asList("GET a.bin null null ", "GET a.bin null null ", "GET sub/b.bin bytes=1000- null "), requests);
		assertTrue(Engine.calls.containsAll(Arrays.asList("FMPActivity.asyncDownloadEvent(true, PATCH_CHECK_DOWNLOAD@0@8000@--:--)",
				"FMPActivity.asyncDownloadEvent(true, PATCH_DOWNLOAD_FAILED@0@8000@--:--)", // bad MD5: retried
				"FMPActivity.asyncDownloadEvent(true, PATCH_DOWNLOADING@5000@8000@--:--)",
				"FMPActivity.asyncDownloadEvent(true, PATCH_CHECK_DOWNLOAD@5000@8000@--:--)",
				"FMPActivity.asyncDownloadEvent(true, PATCH_DOWNLOADING@8000@8000@--:--)")));
	}

	/** Waits for the download task to end, then clears the engine's record. */
	void finish() throws Exception
	{
		// Polls the activity's task field by reflection until it is null, up to 500 times, 10 ms
		// apart.
		java.lang.reflect.Field task = FMPActivity.class.getDeclaredField("mAsyncDownloadTask");
		task.setAccessible(true);
		for (int i = 0; i < 500 && task.get(a) != null; i++, Thread.sleep(10))
			ShadowLooper.idleMainLooper();
		Engine.calls.clear();
	}

	@Test
	public void asyncDownloadErrorsAndCancel() throws Exception
	{
		a.asyncDownload(base, dest, "{\"files\":[" + add("a.bin", 5000) + "]}"); // no free space on dest
		// Progress reads 0 of the 5000 bytes listed.
		assertEquals("FMPActivity.asyncDownloadEvent(false, PATCH_ERROR7@0@5000@--:--)", await("PATCH_ERROR7"));
		finish();
		ShadowStatFs.registerStats(a.getFilesDir(), 1000, 1000, 1000);
		// An empty file list ends with PATCH_ERROR5 and totals of 0.
		a.asyncDownload(base, dest, "{\"files\":[]}");
		assertEquals("FMPActivity.asyncDownloadEvent(false, PATCH_ERROR5@0@0@--:--)", await("PATCH_ERROR5"));
		finish();
		a.asyncDownload(base, dest, "{\"files\":[" + add("slow.bin", 3000) + "]}");
		// Waiting for DOWNLOADING means the cancel below lands on a transfer in progress, which
		// the server holds after 100 bytes.
		await("PATCH_DOWNLOADING");
		a.cancelAsyncDownload();
		// Released after the cancel so the blocked transfer can end and the task can report.
		slow.countDown();
		assertEquals("FMPActivity.asyncDownloadEvent(false, PATCH_CANCELLED@0@0@--:--)", await("PATCH_CANCELLED"));
		// The cancelled file never reaches the destination folder.
		assertFalse(new File(dest + "slow.bin").exists());
	}

	@Test
	public void servicesTheEngineCalls() throws Exception
	{
		// The post runs in the background, and the test waits up to 250 × 20 ms for the server to
		// see it.
		a.androidAsyncPost(base + "stats", "sess1", "{\"goals\":3}");
		for (int i = 0; i < 250 && requests.isEmpty(); i++)
			Thread.sleep(20);
		// The session id goes out as the connect.sid cookie, and the JSON goes out as the body.
		assertEquals(Arrays.asList("POST stats null connect.sid=sess1 {\"goals\":3}"), requests);

		FMPActivity.showToast("Saved", 0);
		ShadowLooper.idleMainLooper();
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		// Without activity checking any intent starts, so the store's own address is used.
		FMPActivity.LaunchMarket();
		assertEquals("https://play.google.com/store/apps/details?id=com.ixtefen.game.fomvn", shadowOf(a).getNextStartedActivity().getDataString());
		shadowOf(a.getApplication()).checkActivities(true); // no store app: only a browser for http
		ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
		shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
		IntentFilter http = new IntentFilter(Intent.ACTION_VIEW);
		http.addCategory(Intent.CATEGORY_DEFAULT);
		http.addDataScheme("http");
		shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, http);
		// With only an http browser able to resolve it, the launch falls back to the web address.
		FMPActivity.LaunchMarket();
		assertEquals("http://store.example/?rId=36186", shadowOf(a).getNextStartedActivity().getDataString());

		// Reads manifest meta-data; an absent key gives null.
		assertEquals("http://127.0.0.1:18765/", FMPActivity.getMetadata("com.zalsabex.sdk.BaseUrl"));
		assertNull(FMPActivity.getMetadata("missing"));
		assertEquals("com.ixtefen.game.fomvn", FMPActivity.GetThePackage());
		assertEquals("1.0", FMPActivity.GetTheVersion());
		assertEquals(1, FMPActivity.GetTheVersionCode());
		assertTrue(FMPActivity.getUUID().matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
		// Each call makes a new random id.
		assertNotEquals(FMPActivity.getUUID(), FMPActivity.getUUID());
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("01:23:45:67:89:ab");
		shadowOf((WifiManager) a.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		// The colons are removed, so 01:23:45:67:89:ab becomes 0123456789ab.
		assertEquals("0123456789ab", FMPActivity.getMacAddress());
		ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The connection type is read again on each connectivity broadcast; with no active network
		// it becomes -1.
		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(ConnectivityManager.TYPE_WIFI, FMPActivity.GetInternetConnectionType());
		shadowOf(cm).setActiveNetworkInfo(null);
		a.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
		assertEquals(-1, FMPActivity.GetInternetConnectionType());

		AudioManager am = (AudioManager) a.getSystemService(Context.AUDIO_SERVICE);
		a.RequestAudioFocus();
		assertSame(a, shadowOf(am).getLastAudioFocusRequest().listener);
		assertEquals(AudioManager.AUDIOFOCUS_GAIN, shadowOf(am).getLastAudioFocusRequest().durationHint);
		// A transient loss keeps the focus request, and only a full loss abandons it.
		a.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
		assertNull(shadowOf(am).getLastAbandonedAudioFocusListener());
		a.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
		assertSame(a, shadowOf(am).getLastAbandonedAudioFocusListener());

		File note = new File(Environment.getExternalStorageDirectory(), "fmp/push_1.txt");
		note.getParentFile().mkdirs();
		assertTrue(note.createNewFile());
		// On resume the activity deletes the file this extra names, taken as a path relative to
		// external storage.
		a.setIntent(new Intent().putExtra("FILE_NAME_TO_BE_DELETED", "fmp/push_1.txt"));
		TestGame.controller.pause().resume();
		assertFalse(note.exists());

		Bundle extras = new Bundle();
		extras.putInt("argc", 2);
		extras.putString("arg0", "-log");
		extras.putString("arg1", "fast");
		// argc sets how many argN entries are read.
		EAActivityArguments.SetCommandLineArguments(extras);
		EAActivityArguments.SetCommandLineArguments(new Bundle()); // no argc: kept
		assertArrayEquals(new String[] {"-log", "fast"}, EAActivityArguments.GetCommandLineArguments());
	}

	@Test
	public void screenshotWritesAPngOfTheViewAndTellsTheEngine() throws Exception
	{
		Engine.calls.clear();
		// The capture runs once the main looper is idled, and only then do the file and the engine
		// call exist.
		a.Screenshot(3);
		ShadowLooper.idleMainLooper();
		File png = new File(Environment.getExternalStorageDirectory(), "fmp/temp/fmp_screen.png");
		// The engine gets the request value 3 back along with the PNG's absolute path.
		assertEquals(Arrays.asList("FMPActivity.screenShotEvent(3, " + png.getAbsolutePath() + ")"), Engine.calls);
		java.awt.image.BufferedImage image = ImageIO.read(png);
		// The image has the GL view's width and height.
		assertEquals(a.mGLView.getWidth(), image.getWidth());
		assertEquals(a.mGLView.getHeight(), image.getHeight());
		assertTrue(image.getWidth() > 0);
	}
}
