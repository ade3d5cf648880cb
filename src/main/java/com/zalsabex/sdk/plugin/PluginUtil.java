package com.zalsabex.sdk.plugin;

import com.zalsabex.sdk.data.DataModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginUtil {

	/**
	 * reads the "groups" of a friend groups response: each with its id, name and friend ids
	 */
	public static List<DataModel.FriendGroup> parseFriendGroups(JSONObject json) {
		List<DataModel.FriendGroup> groups = new ArrayList<DataModel.FriendGroup>();
		JSONArray array = json.optJSONArray("groups");
		// A missing "groups" array gives an empty list, not null.
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			DataModel.FriendGroup group = new DataModel.FriendGroup();
			// optString gives "" for a missing id or name.
			group.id = item.optString("id");
			group.name = item.optString("name");
			group.friendIds = parseIds(item.optJSONArray("friend_ids"));
			groups.add(group);
		}
		return groups;
	}

	/**
	 * the numbers of a JSON array of ids
	 */
	public static List<Long> parseIds(JSONArray array) {
		List<Long> ids = new ArrayList<Long>();
		for (int i = 0; array != null && i < array.length(); i++) {
			// Entries that aren't numbers become 0. A null array gives an empty list.
			ids.add(array.optLong(i));
		}
		return ids;
	}
}
