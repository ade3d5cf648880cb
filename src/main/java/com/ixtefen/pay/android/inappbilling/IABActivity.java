package com.ixtefen.pay.android.inappbilling;

import android.app.Activity;

public class IABActivity extends Activity {

}
