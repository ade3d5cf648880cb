package com.zalsabex.sdk.facebook;

/**
 * A post for the Facebook feed: a link with its title, caption and description, or a photo in data.
 */
public class FBPostItem {
	public String title;
	public String caption;
	public String desc;
	public String link;

	/**
	 * image bytes of a photo post
	 */
	public byte[] data;

	/**
	 * data stays null after construction; set it for a photo post.
	 */
	public FBPostItem(String title, String caption, String desc, String link) {
		this.title = title;
		this.caption = caption;
		this.desc = desc;
		this.link = link;
	}
}
