/*
 * Shows a modal alert on the UI thread for a calling thread and blocks that caller until a button
 * is pressed. JavaMessageBox stores the request in fields, hands createMessage to
 * MainActivity.instance.runOnUiThread, and then polls mClickedIndex every 25 ms. onClick writes 0,
 * 1 or 2 for the positive, neutral or negative button. The result is -1 if the activity is
 * suspended first, and -2 when the caller is the UI thread itself.
 */
package com.ea.blast;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class MessageBoxDelegate implements DialogInterface.OnClickListener {
    public native static int NativeGetMessageBoxTypeIconWarning();
    public native static int NativeGetMessageBoxTypeIconInfo();
    public native static int NativeGetMessageBoxTypeIconQuestion();
    public native static int NativeGetMessageBoxTypeIconError();
    
    /**
     * Icon codes come from native during class initialization, so the native methods must be
     * linked before this class is first used.
     */
    private static final int kMessageBoxTypeIconWarning = NativeGetMessageBoxTypeIconWarning();
    private static final int kMessageBoxTypeIconInformation = NativeGetMessageBoxTypeIconInfo();
    private static final int kMessageBoxTypeIconQuestion = NativeGetMessageBoxTypeIconQuestion();
    private static final int kMessageBoxTypeIconError = NativeGetMessageBoxTypeIconError();
    
    /**
     * volatile because the UI thread writes it while the caller's thread polls it.
     */
    private volatile int mClickedIndex;
    private String mCurrentThread; 
    
    private String mButton1;
    private String mButton2;
    private String mButton3;
    private String mTitle;
    private String mText;
    private int mType;
    private int mButtonCount;
    private Runnable mRunnable;
    
    private void createMessage() {
    	mClickedIndex = -1;
    	AlertDialog.Builder builder;
        
        builder = new AlertDialog.Builder(MainActivity.instance);
        builder.setCancelable(false);
        builder.setTitle(mTitle);
        builder.setMessage(mText);
        // The low four bits are cleared before matching; for example, a type of 0x23 matches an
        // icon code of 0x20. A type that matches no code gets no icon.
        final long iconType = mType & 0xfffffff0L;
        if (iconType == kMessageBoxTypeIconWarning)
        {
            builder.setIcon(android.R.drawable.ic_dialog_alert);
        }
        if (iconType == kMessageBoxTypeIconInformation)
        {
            builder.setIcon(android.R.drawable.ic_dialog_info);
        }
        if (iconType == kMessageBoxTypeIconQuestion)
        {
            builder.setIcon(android.R.drawable.ic_menu_help);
        }
        if (iconType == kMessageBoxTypeIconError)
        {
            builder.setIcon(android.R.drawable.ic_delete);
        }
        // Buttons fill positive, then neutral, then negative; counts above three add nothing more.
        if (mButtonCount > 0)
        {
            builder.setPositiveButton(mButton1, this);
        }
        if (mButtonCount > 1)
        {
            builder.setNeutralButton(mButton2, this);
        }
        if (mButtonCount > 2)
        {
            builder.setNegativeButton(mButton3, this);
        }
        Dialog dialog = builder.create();
		dialog.show();
		// When the caller is the UI thread, runOnUiThread ran this method at once. Setting -2 ends
		// the polling loop immediately, because waiting there would hold the thread that must
		// deliver the click.
		if (Thread.currentThread().toString().equals(mCurrentThread))
		{
			mClickedIndex = -2;
		}
    }

    public int JavaMessageBox(String text, String caption, int type, int buttonCount,
			String button1, String button2, String button3) {
    	mCurrentThread = Thread.currentThread().toString();
        mTitle = caption;
        mText = text;
        mType = type;
        mButton1 = button1;
		mButton2 = button2;
		mButton3 = button3;
        mButtonCount = buttonCount;
    	
    	mClickedIndex = -1;
    	mRunnable = new Runnable() {
			public void run() {
				createMessage();
			}
    	};
        
    	MainActivity.instance.runOnUiThread(mRunnable);
    	while (true) {
    		try {
    			// Polls until a button sets the index or the activity is suspended; an interrupt
    			// is printed and the loop continues.
    			if (mClickedIndex == -1 && !MainActivity.instance.IsActivitySuspended()) {
    				Thread.sleep(25);
    			} else {
    				break;
    			}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
        		
		return mClickedIndex;
	}

	public void onClick(DialogInterface dialog, int which) {

    	switch(which)
    	{
    		case DialogInterface.BUTTON_POSITIVE:
    			mClickedIndex = 0;
    			break;
    		case DialogInterface.BUTTON_NEUTRAL:
    			mClickedIndex = 1;
    			break;
    		case DialogInterface.BUTTON_NEGATIVE:
    			mClickedIndex = 2;
    			break;
    	}
    	
    	dialog.dismiss();
	}
}
