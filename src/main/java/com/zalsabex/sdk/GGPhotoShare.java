/*
 * Immutable description of an image share, put together by its Builder: scene, image bytes and
 * game id are required by the builder's constructor, while media tag, message action and message
 * ext are optional and stay null unless set.
 */
package com.zalsabex.sdk;

/**
 * An image share for the session's platform app; the scene picks where it goes (0 or 1).
 */
public class GGPhotoShare {
	private final int mScene;
	private final byte[] mImgData;
	private final int mGameId;
	private final String mMediaTag;
	private final String mMessageAction;
	private final String mMessageExt;

	/**
	 * Values are taken from the builder once; later builder calls do not change a built share.
	 */
	private GGPhotoShare(Builder builder) {
		mScene = builder.mScene;
		// The array is kept by reference, so changes to the caller's bytes after build show
		// through getImgData.
		mImgData = builder.mImgData;
		mGameId = builder.mGameId;
		mMediaTag = builder.mMediaTag;
		mMessageAction = builder.mMessageAction;
		mMessageExt = builder.mMessageExt;
	}

	public int getScene() {
		return mScene;
	}

	public byte[] getImgData() {
		return mImgData;
	}

	public int getImgDataLength() {
		return mImgData.length;
	}

	public int getGameId() {
		return mGameId;
	}

	public String getMediaTag() {
		return mMediaTag;
	}

	public String getMessageAction() {
		return mMessageAction;
	}

	public String getMessageExt() {
		return mMessageExt;
	}

	public static class Builder {
		private final int mScene;
		private final byte[] mImgData;
		private final int mGameId;
		private String mMediaTag;
		private String mMessageAction;
		private String mMessageExt;

		public Builder(int scene, byte[] imgData, int gameId) {
			mScene = scene;
			mImgData = imgData;
			mGameId = gameId;
		}

		public Builder setMediaTag(String mediaTag) {
			mMediaTag = mediaTag;
			return this;
		}

		public Builder setMessageAction(String messageAction) {
			mMessageAction = messageAction;
			return this;
		}

		public Builder setMessageExt(String messageExt) {
			mMessageExt = messageExt;
			return this;
		}

		public GGPhotoShare build() {
			return new GGPhotoShare(this);
		}
	}
}
