package com.ixtefen.pay.android.view;

/**
 * Package-private holder with public fields; keyCode is an untyped Object.
 */
class GGPopMenuItem {
    public String title;            // Item title
    public int imageId;             // Image resource
    public String imageUrl;         // Image URL
    public Object keyCode;          // Key identifying the item
    public String btnText;          // Text for Button
}
