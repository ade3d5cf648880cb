/*
 * Public field holders for friend results; flag carries a result code and the lists stay null
 * unless filled.
 */
package com.zalsabex.sdk.data;

import java.util.List;

public class DataModel {

	public static class FriendGroup {
		public String id;
		public String name;
		public List<Long> friendIds;
	}

	public static class FriendGroupsRet {
		public int flag;
		public List<FriendGroup> groups;
	}

	public static class FriendIDsRet {
		public int flag;
		public List<Long> friendIds;
	}
}
