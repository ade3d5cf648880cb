/*
 * Stand-in for the Garena push service (GPNS): hands out device registration tokens, takes the SDK's push
 * registrations and keeps each device's tags per app. It takes the game backend's pushes for a device of an app
 * and keeps them until that device's push service collects them with its registration token. Signed requests
 * are checked with the app key seeded for the app id (HMAC-SHA256 over the sorted parameters, hex, in
 * "Authorization: Signature ...").
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ConcurrentSkipListSet;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class PushService
{
	private static final Map<String, String> sAppKeys = new ConcurrentHashMap<String, String>();
	private static final Map<String, String> sTokens = new ConcurrentHashMap<String, String>();
	/** "appId/deviceId" -> the registration's parameters */
	public static final Map<String, Map<String, String>> registrations = new ConcurrentHashMap<String, Map<String, String>>();
	/** "appId/deviceId" -> tags */
	public static final Map<String, Set<String>> tags = new ConcurrentHashMap<String, Set<String>>();
	/** "appId/deviceId" -> the pushes (their DATA) not yet collected */
	private static final Map<String, Queue<String>> sPending = new ConcurrentHashMap<String, Queue<String>>();

	public static void seedApp(String appId, String appKey)
	{
		sAppKeys.put(appId, appKey);
	}

	static void register(HttpServer server)
	{
		server.createContext("/push/token", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				Map<String, String> p = StandInServer.params(exchange);
				String deviceId = p.get("device_id");
				if (deviceId == null)
				{
					StandInServer.reply(exchange, 400, "{\"result\":101,\"error\":\"error_params\"}");
					return;
				}
				String token = sTokens.get(deviceId);
				if (token == null)
				{
					token = new BigInteger(128, new SecureRandom()).toString(16);
					sTokens.put(deviceId, token);
				}
				StandInServer.reply(exchange, 200, "{\"result\":0,\"registration_id\":\"" + token + "\"}");
			}
		});
		server.createContext("/push/register", new Signed()
		{
			String answer(Map<String, String> p, String key)
			{
				String token = sTokens.get(p.get("device_id"));
				if (token == null || !hex(token.getBytes(StandardCharsets.UTF_8)).equals(p.get("notify_token")))
					return null;
				registrations.put(key, p);
				if (p.containsKey("tags"))
					tagsOf(key).addAll(split(p.get("tags")));
				return "{\"result\":0}";
			}
		});
		server.createContext("/push/send", new Signed()
		{
			String answer(Map<String, String> p, String key)
			{
				if (p.get("data") == null)
					return null;
				sPending.computeIfAbsent(key, k -> new ConcurrentLinkedQueue<String>()).add(p.get("data"));
				return "{\"result\":0}";
			}
		});
		server.createContext("/push/messages", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				Map<String, String> p = StandInServer.params(exchange);
				String token = sTokens.get(String.valueOf(p.get("device_id")));
				if (token == null || !token.equals(p.get("registration_id")))
				{
					StandInServer.reply(exchange, 403, "{\"result\":1,\"error\":\"error_token\"}");
					return;
				}
				Queue<String> pending = sPending.get(p.get("app_id") + "/" + p.get("device_id"));
				StringBuilder messages = new StringBuilder();
				for (String data; pending != null && (data = pending.poll()) != null; )
					messages.append(messages.length() > 0 ? "," : "").append(SocialService.quote(data));
				StandInServer.reply(exchange, 200, "{\"result\":0,\"messages\":[" + messages + "]}");
			}
		});
		server.createContext("/push/tags/set", new Signed()
		{
			String answer(Map<String, String> p, String key)
			{
				tagsOf(key).addAll(split(p.get("tags")));
				return "{\"result\":0}";
			}
		});
		server.createContext("/push/tags/delete", new Signed()
		{
			String answer(Map<String, String> p, String key)
			{
				tagsOf(key).removeAll(split(p.get("tags")));
				return "{\"result\":0}";
			}
		});
	}

	private static Set<String> tagsOf(String key)
	{
		return tags.computeIfAbsent(key, k -> new ConcurrentSkipListSet<String>());
	}

	private static Set<String> split(String list)
	{
		Set<String> set = new TreeSet<String>();
		if (list != null)
			for (String tag : list.split(","))
				if (!tag.trim().isEmpty())
					set.add(tag.trim());
		return set;
	}

	private static String hex(byte[] bytes)
	{
		StringBuilder s = new StringBuilder();
		for (byte b : bytes)
			s.append(String.format("%02x", b & 0xff));
		return s.toString();
	}

	/** A request signed with the app key: app_id and device_id required, the signature checked. */
	private abstract static class Signed implements HttpHandler
	{
		/** the answer, or null if the parameters are wrong */
		abstract String answer(Map<String, String> params, String key);

		public void handle(HttpExchange exchange) throws IOException
		{
			TreeMap<String, String> p = new TreeMap<String, String>(StandInServer.params(exchange));
			String appKey = sAppKeys.get(String.valueOf(p.get("app_id")));
			if (appKey == null || p.get("device_id") == null)
			{
				StandInServer.reply(exchange, 400, "{\"result\":101,\"error\":\"error_params\"}");
				return;
			}
			StringBuilder base = new StringBuilder();
			for (Map.Entry<String, String> e : p.entrySet())
				base.append(base.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
			String expected;
			try
			{
				Mac mac = Mac.getInstance("HmacSHA256");
				mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
				expected = "Signature " + hex(mac.doFinal(base.toString().getBytes(StandardCharsets.UTF_8)));
			}
			catch (Exception e)
			{
				throw new IOException(e);
			}
			if (!expected.equals(exchange.getRequestHeaders().getFirst("Authorization")))
			{
				StandInServer.reply(exchange, 403, "{\"result\":1,\"error\":\"error_signature\"}");
				return;
			}
			String answer = answer(p, p.get("app_id") + "/" + p.get("device_id"));
			if (answer == null)
				StandInServer.reply(exchange, 400, "{\"result\":101,\"error\":\"error_params\"}");
			else
				StandInServer.reply(exchange, 200, answer);
		}
	}
}
