/*
 * Stand-in for the Garena sign-in service (OAuth pages of Garena, zalsabex, Facebook and guest): the login
 * page signs in the account the user enters (or the guest device) and redirects to the SDK's redirect URI
 * with access_token, open_id and expiry_time (seconds); the open id is one per app and account. Also
 * refreshes tokens it issued that have not expired and revokes them on logout.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class AuthService
{
	/** how long a token lives, in seconds */
	public static long tokenLifetime = 30 * 24 * 3600;
	/** "appId/platform/account" -> open id */
	private static final Map<String, String> sOpenIds = new ConcurrentHashMap<String, String>();
	/** access token -> { appId, open id, expiry } */
	public static final Map<String, String[]> tokens = new ConcurrentHashMap<String, String[]>();

	static void register(HttpServer server)
	{
		server.createContext("/oauth/login", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				Map<String, String> p = StandInServer.params(exchange);
				String appId = p.get("client_id"), redirect = p.get("redirect_uri"), platform = p.get("platform");
				if (appId == null || redirect == null)
				{
					StandInServer.reply(exchange, 400, "{\"error\":\"error_params\"}");
					return;
				}
				String account = "4".equals(platform) ? p.get("device_id") : p.get("account");
				if (!"token".equals(p.get("response_type")) || platform == null || !platform.matches("[1-4]")
						|| ("4".equals(platform) && account == null))
					redirect(exchange, redirect + "?error=error_params");
				else if (account == null || account.isEmpty())
					page(exchange, p);
				else
				{
					String openId = sOpenIds.get(appId + "/" + platform + "/" + account);
					if (openId == null)
					{
						openId = random();
						sOpenIds.put(appId + "/" + platform + "/" + account, openId);
					}
					String[] token = issue(appId, openId);
					redirect(exchange, redirect + "?access_token=" + token[3] + "&open_id=" + openId + "&expiry_time=" + token[2]);
				}
			}
		});
		server.createContext("/oauth/token/refresh", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				Map<String, String> p = StandInServer.params(exchange);
				String[] old = p.get("access_token") == null ? null : tokens.get(p.get("access_token"));
				if (old == null || !old[0].equals(p.get("client_id")) || Long.parseLong(old[2]) <= now())
				{
					StandInServer.reply(exchange, 401, "{\"error\":\"error_token\"}");
					return;
				}
				tokens.remove(p.get("access_token"));
				String[] token = issue(old[0], old[1]);
				StandInServer.reply(exchange, 200, "{\"access_token\":\"" + token[3] + "\",\"open_id\":\"" + token[1]
						+ "\",\"expiry_time\":" + token[2] + "}");
			}
		});
		server.createContext("/oauth/logout", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				String token = StandInServer.params(exchange).get("access_token");
				boolean known = token != null && tokens.remove(token) != null;
				StandInServer.reply(exchange, known ? 200 : 401, known ? "{\"result\":0}" : "{\"error\":\"error_token\"}");
			}
		});
	}

	/** { appId, open id, expiry, token } */
	private static String[] issue(String appId, String openId)
	{
		String token = random();
		String[] value = { appId, openId, String.valueOf(now() + tokenLifetime), token };
		tokens.put(token, value);
		return value;
	}

	private static long now()
	{
		return System.currentTimeMillis() / 1000;
	}

	private static String random()
	{
		return new BigInteger(128, new SecureRandom()).toString(16);
	}

	private static void redirect(HttpExchange exchange, String location) throws IOException
	{
		exchange.getResponseHeaders().set("Location", location);
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}

	/** the provider's sign-in form: sends the same request again with the account the user enters */
	private static void page(HttpExchange exchange, Map<String, String> p) throws IOException
	{
		StringBuilder html = new StringBuilder("<html><body><form method=\"get\" action=\"/oauth/login\">");
		for (Map.Entry<String, String> e : p.entrySet())
			html.append("<input type=\"hidden\" name=\"").append(e.getKey()).append("\" value=\"")
					.append(e.getValue().replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;")).append("\"/>");
		html.append("Account <input name=\"account\"/> <input type=\"submit\" value=\"Sign in\"/></form></body></html>");
		byte[] bytes = html.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
