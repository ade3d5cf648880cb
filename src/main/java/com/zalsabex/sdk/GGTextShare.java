/*
 * Immutable share of text, a link and an optional thumbnail image for a game, built only through
 * the nested Builder. The Builder takes the thumbnail bytes and game id up front and the other
 * fields through chained setters, and build() copies whatever is set at that moment into a new
 * share.
 */
package com.zalsabex.sdk;

/**
 * A text share (title, description, url) with its thumb image, for the session's platform app.
 */
public class GGTextShare {
	/**
	 * Holds the very array the Builder was given, not a copy, so later changes to that array show
	 * through getThumbData().
	 */
	private final byte[] mThumbData;
	private final int mGameId;
	private final int mScene;
	private final String mTitle;
	private final String mDesc;
	private final String mMediaTag;
	private final String mUrl;

	private GGTextShare(Builder builder) {
		mThumbData = builder.mThumbData;
		mGameId = builder.mGameId;
		mScene = builder.mScene;
		mTitle = builder.mTitle;
		mDesc = builder.mDesc;
		mMediaTag = builder.mMediaTag;
		mUrl = builder.mUrl;
	}

	public byte[] getThumbData() {
		return mThumbData;
	}

	public int getThumDataLength() {
		// A null thumbnail reports a length of 0 instead of throwing.
		return mThumbData == null ? 0 : mThumbData.length;
	}

	public int getGameId() {
		return mGameId;
	}

	public int getScene() {
		return mScene;
	}

	public String getTitle() {
		return mTitle;
	}

	public String getDesc() {
		return mDesc;
	}

	public String getMediaTag() {
		return mMediaTag;
	}

	public String getUrl() {
		return mUrl;
	}

	public static class Builder {
		private final byte[] mThumbData;
		private final int mGameId;
		/**
		 * Stays 0 unless setScene is called; the string fields stay null unless set.
		 */
		private int mScene;
		private String mTitle;
		private String mDesc;
		private String mMediaTag;
		private String mUrl;

		/**
		 * The thumbnail and game id are final here, so only the optional fields can change between
		 * builds.
		 */
		public Builder(byte[] thumbData, int gameId) {
			mThumbData = thumbData;
			mGameId = gameId;
		}

		public Builder setScene(int scene) {
			mScene = scene;
			return this;
		}

		public Builder setTitle(String title) {
			mTitle = title;
			return this;
		}

		public Builder setDesc(String desc) {
			mDesc = desc;
			return this;
		}

		public Builder setMediaTag(String mediaTag) {
			mMediaTag = mediaTag;
			return this;
		}

		public Builder setUrl(String url) {
			mUrl = url;
			return this;
		}

		/**
		 * Later setter calls on the same Builder do not change a share that was already built,
		 * because the constructor copies each field.
		 */
		public GGTextShare build() {
			return new GGTextShare(this);
		}
	}
}
