/*
 * Stand-in for the billing service: the pay page (an order, then its result redirected to the SDK's
 * redirect_uri; AirPay/TopPay regions go through the app's landing url first), rebate cards (seeded
 * below) with their id list, options and daily redeem. It answers unpaid: an order is paid only when a
 * test's own call to markPaid says its buyer paid.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class PayService
{
	private static final String BASE = "http://127.0.0.1:" + StandInServer.PORT + "/";
	/** rebate cards: id -> name, description, points a day, days, days before the end it may be bought again */
	private static final Map<Long, Object[]> CARDS = new HashMap<Long, Object[]>();
	static
	{
		CARDS.put(1001L, new Object[] { "Monthly card", "100 points a day for 30 days", 100, 30, 5 });
		CARDS.put(1002L, new Object[] { "Weekly card", "50 points a day for 7 days", 50, 7, 1 });
	}
	private static final Map<String, Integer> sPaid = new HashMap<String, Integer>();
	private static final Map<Integer, Map<String, String>> sOrders = new HashMap<Integer, Map<String, String>>();
	/** user/server/role -> card id -> { remaining days, day of the last redeem } */
	private static final Map<String, Map<Long, long[]>> sOwned = new HashMap<String, Map<Long, long[]>>();

	/** Test's call: the buyer's next order is paid, for this many app points. */
	public static synchronized void markPaid(String buyerId, int appPoints)
	{
		sPaid.put(buyerId, appPoints);
	}

	static void register(HttpServer server)
	{
		server.createContext("/pay", new HttpHandler()
		{
			public void handle(HttpExchange exchange) throws IOException
			{
				Map<String, String> p = StandInServer.params(exchange);
				String path = exchange.getRequestURI().getPath();
				try
				{
					synchronized (PayService.class)
					{
						if (path.equals("/pay"))
							payPage(exchange, p);
						else if (path.equals("/pay/result"))
							result(exchange, p.get("order_id"));
						else
							rebate(exchange, path, p);
					}
				}
				catch (JSONException e)
				{
					throw new IOException(e);
				}
			}
		});
	}

	private static void payPage(HttpExchange exchange, Map<String, String> p) throws IOException
	{
		String error = null;
		for (String name : new String[] { "app_id", "buyer_id", "access_token", "server_id", "role_id", "rebate_id", "locale" })
			if (p.get(name) == null || p.get(name).isEmpty())
				error = "error_params";
		if (error == null && !p.get("buyer_id").equals(user(p)))
			error = "error_token";
		if (error != null)
		{
			redirect(exchange, p.get("redirect_uri") + "?error=" + error);
			return;
		}
		int orderId = sOrders.size() + 1;
		sOrders.put(orderId, p);
		String country = p.get("locale").replaceAll("^.*_", "");
		String resultUrl = BASE + "pay/result?order_id=" + orderId;
		if (country.equals("TH") || country.equals("VN"))
			redirect(exchange, BASE + "pay/airpay?order_id=" + orderId + "&region=" + country.toLowerCase()
				+ "&return_url=" + URLEncoder.encode(resultUrl, "UTF-8"));
		else
			redirect(exchange, resultUrl);
	}

	private static void result(HttpExchange exchange, String orderId) throws IOException
	{
		Map<String, String> order = sOrders.get(Integer.valueOf(orderId));
		Integer points = sPaid.remove(order.get("buyer_id"));
		if (points == null)
		{
			redirect(exchange, order.get("redirect_uri") + "?error=payment_unpaid");
			return;
		}
		long rebateId = Long.parseLong(order.get("rebate_id"));
		String name = points + " " + order.get("currency");
		long remainingDays = 0;
		if (CARDS.containsKey(rebateId))
		{
			long[] card = owned(order.get("buyer_id"), order).get(rebateId);
			name = (String) CARDS.get(rebateId)[0];
			remainingDays = card[0] += (Integer) CARDS.get(rebateId)[3];
		}
		redirect(exchange, order.get("redirect_uri") + "?txn_id=" + orderId
			+ "&app_points=" + points + "&name=" + URLEncoder.encode(name, "UTF-8")
			+ "&rebate_id=" + rebateId + "&remaining_days=" + remainingDays);
	}

	private static void rebate(HttpExchange exchange, String path, Map<String, String> p) throws IOException, JSONException
	{
		String user = user(p);
		if (user == null)
		{
			StandInServer.reply(exchange, 200, "{\"error\":\"error_token\"}");
			return;
		}
		Map<Long, long[]> owned = owned(user, p);
		long today = System.currentTimeMillis() / 86400000L;
		JSONObject answer = new JSONObject();
		JSONArray list = new JSONArray();
		if (path.equals("/pay/rebate/ids"))
		{
			for (Map.Entry<Long, long[]> card : owned.entrySet())
				if (card.getValue()[0] > 0)
					list.put(card.getKey());
			answer.put("rebate_ids", list);
		}
		else if (path.equals("/pay/rebate/options"))
		{
			for (Map.Entry<Long, Object[]> card : CARDS.entrySet())
			{
				long[] mine = owned.get(card.getKey());
				long remaining = mine[0];
				list.put(new JSONObject().put("rebate_id", card.getKey()).put("name", card.getValue()[0])
					.put("description", card.getValue()[1]).put("rebate_amount", card.getValue()[2])
					.put("rebate_days", card.getValue()[3]).put("advance_days", card.getValue()[4])
					.put("remaining_days", remaining).put("owned", remaining > 0)
					.put("valid_to_purchase", remaining <= (Integer) card.getValue()[4])
					.put("valid_to_redeem", remaining > 0 && mine[1] != today));
			}
			answer.put("rebate_options", list);
		}
		else
		{
			long rebateId = Long.parseLong(p.get("rebate_id"));
			long[] mine = owned.get(rebateId);
			int total = 0;
			if (mine != null && mine[0] > 0 && mine[1] != today)
			{
				mine[0]--;
				mine[1] = today;
				total = (Integer) CARDS.get(rebateId)[2];
				list.put(new JSONObject().put("rebate_id", rebateId).put("app_point", total).put("remaining_days", mine[0]));
			}
			answer.put("redeem_list", list).put("total_redeemed", total);
		}
		StandInServer.reply(exchange, 200, answer.toString());
	}

	/** cards of the user's role on a server; a card bought is owned from then on */
	private static Map<Long, long[]> owned(String user, Map<String, String> p)
	{
		String key = user + "/" + p.get("server_id") + "/" + p.get("role_id");
		if (!sOwned.containsKey(key))
			sOwned.put(key, new HashMap<Long, long[]>());
		Map<Long, long[]> owned = sOwned.get(key);
		for (Long id : CARDS.keySet())
			if (!owned.containsKey(id))
				owned.put(id, new long[] { 0, -1 });
		return owned;
	}

	/** open id the sign-in service gave the token to, null for unknown or expired tokens */
	private static String user(Map<String, String> p)
	{
		String[] token = p.get("access_token") == null ? null : AuthService.tokens.get(p.get("access_token"));
		if (token == null || !token[0].equals(p.get("app_id")) || Long.parseLong(token[2]) <= System.currentTimeMillis() / 1000)
			return null;
		return token[1];
	}

	private static void redirect(HttpExchange exchange, String location) throws IOException
	{
		exchange.getResponseHeaders().set("Location", location);
		exchange.sendResponseHeaders(302, -1);
		exchange.close();
	}
}
