package com.ea.blast;

import android.view.View;
import android.widget.RelativeLayout;

class ViewAndroidDelegate {
	
    private static final boolean DEBUG_LOG_ENABLED = false;

    public ViewAndroidDelegate() {
    }
    
    private void Log(String message)
    {
    }

    public void SetViewFrame(int nativeViewAndroid, final Object view, final int x, final int y, final int width, final int height, final boolean fullScreen)
    {
        Log("Set View Frame - App Thread: " + Thread.currentThread().toString() + "...");
        // Anything that is not a View is ignored silently, and the layout is left unchanged.
        if (view != null && view instanceof View)
        {
            // View layout may only be changed on the UI thread, so the final parameters are
            // captured and applied later. This method returns before the update has run.
            Runnable uiThreadRunnable = new Runnable() {
                @Override
                public void run() {
                    Log("Set View Frame - UI Thread: " + Thread.currentThread().toString() + "...");

                    // Cast the object to view class
                    View nativeView = (View)view;
                    View parentView = (View)nativeView.getParent();
                    
                    // Create layout parameters to update View Layout
                    RelativeLayout.LayoutParams lp;
                    
                    // An explicit size and a margin position are used when there is no parent, or
                    // when a non-fullscreen frame differs in size from the parent. Otherwise the
                    // view fills its parent, and x and y are ignored.
                    if (parentView == null || (!fullScreen && (width != parentView.getWidth() || height != parentView.getHeight()))) {
                        lp = new RelativeLayout.LayoutParams(width, height);
                        lp.leftMargin = x;
                        lp.topMargin = y;
                    } else {
                        // Full screen view, or already the same size as the parentView: fill the parent
                        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);                 
                    }
                    
                    // Apply the new layout parameters to the View
                    MainActivity.instance.mRelativeLayout.updateViewLayout(nativeView, lp);
                    // updateViewLayout above requires nativeView to already be a child of
                    // mRelativeLayout.
                    Log("...Set View Frame - UI Thread: " + Thread.currentThread().toString());
                }
            };
            // Update the layout on the UI thread
            MainActivity.instance.runOnUiThread(uiThreadRunnable);                   
        }
        Log("...Set View Frame - App Thread: " + Thread.currentThread().toString());
    }
}
