/*
 * Gets the main activity window's decor view, takes its root view, and returns that root view's
 * parent rather than the root view itself.
 */
package com.ea.blast;

import android.view.View;
import android.view.ViewParent;

public class TouchPadAndroidXperiaPlay {

	public ViewParent GetViewRoot() {
		View root = MainActivity.GetInstance().getWindow().getDecorView().getRootView();
		return root.getParent();
	}
}
