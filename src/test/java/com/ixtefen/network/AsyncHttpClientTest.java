/*
 * Checks Security's request signature and hex encoding. It also checks that AsyncHttpClient calls
 * back on the main thread with either the server's JSON or the connection error. Requests go to
 * StandInServer on the loopback address.
 */
package com.ixtefen.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.zalsabex.sdk.helper.Security;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AsyncHttpClientTest
{
	@Test
	public void signatureIsHmacOfTheSortedParameters() throws Exception
	{
		// Parameters are added out of order, but the signature covers them sorted by name, as in
		// "app_id=7&nonce=n1&tags=a,b". They are joined by '&' with values unencoded, so a,b keeps
		// its comma.
		AsyncNetworkRequest request = new AsyncNetworkRequest.RequestBuilder().setUri(new URL("http://127.0.0.1/"))
				.addHttpParam("nonce", "n1").addHttpParam("app_id", "7").addHttpParam("tags", "a,b").build();
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec("k".getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
		assertEquals(Security.toHexString(mac.doFinal("app_id=7&nonce=n1&tags=a,b".getBytes(StandardCharsets.UTF_8))),
				Security.getHTTPRequestSignature("k", request));
		// Each byte becomes two lowercase hex digits: 0 gives "00", -1 gives "ff", 16 gives "10".
		assertEquals("00ff10", Security.toHexString(new byte[] { 0, -1, 16 }));
	}

	@Test
	public void answersOnTheMainThreadWithTheServersJsonOrTheError() throws Exception
	{
		StandInServer.start();
		// an error answer of the server still comes back as its JSON
		Answers answers = new Answers();
		// A GET to push/token without parameters gets error_params JSON back; it still arrives as
		// result, with error null.
		AsyncHttpClient.getInstance().getJSONObject(new AsyncNetworkRequest.RequestBuilder().setRequestMethod("GET")
				.setUri(new URL("http://127.0.0.1:" + StandInServer.PORT + "/push/token")).build(), answers);
		answers.await();
		assertTrue(answers.onMainThread);
		assertNull(answers.error);
		assertEquals("error_params", answers.result.getString("error"));

		// no server: the error, no result
		answers = new Answers();
		// Nothing listens on port 1, so the connection fails: error is set and result stays null.
		AsyncHttpClient.getInstance().getJSONObject(new AsyncNetworkRequest.RequestBuilder()
				.setUri(new URL("http://127.0.0.1:1/")).build(), answers);
		answers.await();
		assertNotNull(answers.error);
		assertNull(answers.result);
	}
}
