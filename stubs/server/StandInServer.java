/*
 * Stand-in for the game's remote services (sign-in, push, friends and in-app share, Facebook Graph,
 * feedback, billing): one HTTP server on loopback, state in memory. Started by tests and runs; the
 * manifest's com.zalsabex.sdk.BaseUrl setting points the SDK at it. Each service keeps its own
 * handlers in this package and registers them in start().
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public final class StandInServer
{
	public static final int PORT = 18765;
	private static HttpServer sServer;

	public static synchronized void start() throws IOException
	{
		if (sServer != null)
			return;
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		PushService.register(server);
		PayService.register(server);
		AuthService.register(server);
		SocialService.register(server);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		sServer = server;
	}

	/** Query and url-encoded body parameters of a request. */
	public static Map<String, String> params(HttpExchange exchange) throws IOException
	{
		Map<String, String> params = new HashMap<String, String>();
		parse(exchange.getRequestURI().getRawQuery(), params);
		InputStream in = exchange.getRequestBody();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0; )
			body.write(buffer, 0, n);
		parse(body.toString("UTF-8"), params);
		return params;
	}

	private static void parse(String query, Map<String, String> params) throws IOException
	{
		if (query == null || query.isEmpty())
			return;
		for (String pair : query.split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	public static void reply(HttpExchange exchange, int status, String body) throws IOException
	{
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
