/*
 * Stand-in for the platform's friends and in-app share API, the Facebook Graph API and the feedback service.
 * Access tokens are those the sign-in stand-in (AuthService) issued and that have not expired; a token stands
 * for its open id. Friend groups and Facebook profiles are seeded per open id; friend ids are the members
 * of the user's groups; shares, Graph posts and feedback are kept in memory.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

public final class SocialService
{
	/** open id -> friend groups, each { id, name, comma separated friend ids } */
	private static final Map<String, List<String[]>> sGroups = new ConcurrentHashMap<String, List<String[]>>();
	/** open id -> Facebook profile { id, username, name } */
	private static final Map<String, String[]> sProfiles = new ConcurrentHashMap<String, String[]>();
	/** in-app shares received: their parameters, with "from" (the sender's open id) */
	public static final List<Map<String, String>> shares = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** Graph posts (photos, feed, app requests): their parameters, with "from" (profile id) and "path" */
	public static final List<Map<String, String>> posts = Collections.synchronizedList(new ArrayList<Map<String, String>>());
	/** feedback received: its parameters */
	public static final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<Map<String, String>>());

	public static void seedFriendGroup(String openId, String groupId, String name, long... friendIds)
	{
		StringBuilder ids = new StringBuilder();
		for (long id : friendIds)
			ids.append(ids.length() > 0 ? "," : "").append(id);
		sGroups.computeIfAbsent(openId, k -> Collections.synchronizedList(new ArrayList<String[]>()))
				.add(new String[] { groupId, name, ids.toString() });
	}

	public static void seedFacebookProfile(String openId, String id, String username, String name)
	{
		sProfiles.put(openId, new String[] { id, username, name });
	}

	static void register(HttpServer server)
	{
		server.createContext("/app/friends/groups", new Friends()
		{
			String answer(Map<String, String> p, String openId)
			{
				StringBuilder groups = new StringBuilder();
				for (String[] group : groupsOf(openId))
					groups.append(groups.length() > 0 ? "," : "").append("{\"id\":").append(quote(group[0])).append(",\"name\":")
							.append(quote(group[1])).append(",\"friend_ids\":[").append(group[2]).append("]}");
				return "{\"result\":0,\"groups\":[" + groups + "]}";
			}
		});
		server.createContext("/app/friends/ids", new Friends()
		{
			String answer(Map<String, String> p, String openId)
			{
				return "{\"result\":0,\"friend_ids\":[" + String.join(",", friendsOf(openId)) + "]}";
			}
		});
		server.createContext("/app/share", new Friends()
		{
			String answer(Map<String, String> p, String openId)
			{
				String to = p.get("friend_ids");
				if (to == null || to.isEmpty() || !friendsOf(openId).containsAll(List.of(to.split(","))))
					return null;
				p.put("from", openId);
				shares.add(p);
				return "{\"result\":0,\"id\":\"" + shares.size() + "\"}";
			}
		});
		server.createContext("/graph/me", new Graph()
		{
			String answer(Map<String, String> p, String[] profile)
			{
				return "{\"id\":" + quote(profile[0]) + ",\"username\":" + quote(profile[1]) + ",\"name\":" + quote(profile[2]) + "}";
			}
		});
		server.createContext("/graph/me/photos", new Graph()
		{
			String answer(Map<String, String> p, String[] profile)
			{
				if (p.get("source") == null || Base64.getDecoder().decode(p.get("source")).length == 0)
					return null;
				return "{\"id\":\"" + post(p, profile, "photos") + "\"}";
			}
		});
		server.createContext("/graph/me/feed", new Graph()
		{
			String answer(Map<String, String> p, String[] profile)
			{
				if (p.get("link") == null || p.get("link").isEmpty())
					return null;
				return "{\"id\":\"" + profile[0] + "_" + post(p, profile, "feed") + "\"}";
			}
		});
		server.createContext("/graph/me/apprequests", new Graph()
		{
			String answer(Map<String, String> p, String[] profile)
			{
				if (p.get("message") == null || p.get("message").isEmpty())
					return null;
				return "{\"request\":\"" + post(p, profile, "apprequests") + "\",\"to\":[]}";
			}
		});
		server.createContext("/feedback", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				Map<String, String> p = StandInServer.params(exchange);
				if (p.get("app_id") == null || p.get("content") == null || p.get("content").trim().isEmpty())
				{
					StandInServer.reply(exchange, 400, "{\"result\":101,\"error\":\"error_params\"}");
					return;
				}
				feedback.add(p);
				StandInServer.reply(exchange, 200, "{\"result\":0,\"id\":\"" + feedback.size() + "\"}");
			}
		});
	}

	private static List<String[]> groupsOf(String openId)
	{
		return sGroups.getOrDefault(openId, Collections.<String[]>emptyList());
	}

	private static TreeSet<String> friendsOf(String openId)
	{
		TreeSet<String> ids = new TreeSet<String>();
		for (String[] group : groupsOf(openId))
			if (!group[2].isEmpty())
				Collections.addAll(ids, group[2].split(","));
		return ids;
	}

	private static int post(Map<String, String> p, String[] profile, String path)
	{
		p.put("from", profile[0]);
		p.put("path", path);
		posts.add(p);
		return posts.size();
	}

	/** the open id of a token the sign-in stand-in issued and that has not expired, or null */
	private static String openIdOf(String token)
	{
		String[] issued = token == null ? null : AuthService.tokens.get(token);
		return issued == null || Long.parseLong(issued[2]) <= System.currentTimeMillis() / 1000 ? null : issued[1];
	}

	static String quote(String s)
	{
		return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	/** friends API: the token's user; answers {"result":..., "error":...} */
	private abstract static class Friends implements HttpHandler
	{
		/** the answer, or null if the parameters are wrong */
		abstract String answer(Map<String, String> params, String openId);

		public void handle(HttpExchange exchange) throws IOException
		{
			Map<String, String> p = StandInServer.params(exchange);
			String openId = openIdOf(p.get("access_token"));
			String answer = openId == null ? null : answer(p, openId);
			if (openId == null)
				StandInServer.reply(exchange, 401, "{\"result\":104,\"error\":\"error_token\"}");
			else if (answer == null)
				StandInServer.reply(exchange, 400, "{\"result\":101,\"error\":\"error_params\"}");
			else
				StandInServer.reply(exchange, 200, answer);
		}
	}

	/** Graph API: the token's Facebook profile; errors as {"error":{"message", "type", "code"}} */
	private abstract static class Graph implements HttpHandler
	{
		/** the answer, or null if a required parameter is missing */
		abstract String answer(Map<String, String> params, String[] profile);

		public void handle(HttpExchange exchange) throws IOException
		{
			Map<String, String> p = StandInServer.params(exchange);
			String openId = openIdOf(p.get("access_token"));
			String[] profile = openId == null ? null : sProfiles.get(openId);
			String answer = profile == null ? null : answer(p, profile);
			if (profile == null)
				StandInServer.reply(exchange, 400, "{\"error\":{\"message\":\"Invalid OAuth access token.\",\"type\":\"OAuthException\",\"code\":190}}");
			else if (answer == null)
				StandInServer.reply(exchange, 400, "{\"error\":{\"message\":\"(#100) A required parameter is missing.\",\"type\":\"OAuthException\",\"code\":100}}");
			else
				StandInServer.reply(exchange, 200, answer);
		}
	}
}
