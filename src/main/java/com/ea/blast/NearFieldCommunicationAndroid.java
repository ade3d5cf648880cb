/*
 * Connects the Android NFC adapter to native code for Android Beam style pushes. Init registers
 * this object on MainActivity.instance as both the message-creating callback and the push-complete
 * callback, and Exit clears them. When a peer comes into range, createNdefMessage asks native code
 * for the text to send. It wraps that text in a MIME record using mMimeType and, if AAR is on,
 * adds an application record. mUserData is passed back to native code on both callbacks.
 * GetPendingNFC takes received messages one at a time from the shared MainActivity.mPendingNFCList
 * queue.
 */
package com.ea.blast;

import android.content.Context;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.NfcEvent;
import android.nfc.NfcManager;
import android.os.Build;

import java.nio.charset.Charset;

public class NearFieldCommunicationAndroid
        implements NfcAdapter.CreateNdefMessageCallback, NfcAdapter.OnNdefPushCompleteCallback {

    /**
     * Opaque value handed back to the native callbacks. Init resets it to 0, so RegisterUserData
     * must be called after Init.
     */
    public int mUserData = 0;
    private NfcAdapter mNfcAdapter;
    /**
     * Init sets this to true, so an EnableAAR(false) made before Init is overwritten.
     */
    private boolean mAAREnabled;
    /**
     * Init does not reset this, so a type set before Init still applies.
     */
    private String mMimeType = "text/plain";

    // * Constructor * //
    NearFieldCommunicationAndroid() {
    }

    /**
     * Returns true only when NFC is present and enabled and a default adapter exists, in which
     * case both callbacks are registered.
     */
    public boolean Init() {
        mUserData = 0;
        mAAREnabled = true;

        boolean retVal = false;
        if (IsAvailable()) {
            NfcManager nfcManager = (NfcManager) MainActivity.instance
                    .getSystemService(Context.NFC_SERVICE);
            mNfcAdapter = nfcManager.getDefaultAdapter();

            if (mNfcAdapter != null) {
                mNfcAdapter.setNdefPushMessageCallback(this, MainActivity.instance);
                mNfcAdapter.setOnNdefPushCompleteCallback(this, MainActivity.instance);
                retVal = true;
            }
        }

        return retVal;
    }

    public void RegisterUserData(int userData) {
        mUserData = userData;
    }

    public void Exit() {
        if (mNfcAdapter != null) {
            // Passing null removes the callbacks, so the activity stops calling into this object.
            mNfcAdapter.setNdefPushMessageCallback(null, MainActivity.instance);
            mNfcAdapter.setOnNdefPushCompleteCallback(null, MainActivity.instance);
        }
    }

    public void SetMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public void EnableAAR(boolean enable) {
        mAAREnabled = enable;
    }

    public boolean IsAvailable() {
        boolean retVal = false;

        // The Ndef push callbacks need API 14 or later, so older devices report no NFC.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // Any exception, for example a missing NFC service, is treated as NFC being
            // unavailable.
            try {
                NfcManager nfcManager = (NfcManager) MainActivity.instance
                        .getSystemService(Context.NFC_SERVICE);

                NfcAdapter adapter = nfcManager.getDefaultAdapter();
                if (adapter != null) {
                    // A device that has NFC hardware but has NFC turned off also reports false.
                    retVal = adapter.isEnabled();
                }
            } catch (Exception e) {
                // No support for NFC
            }
        }

        return retVal;
    }

    // * onNdefPushComplete * //
    public native void cbNFCCompletedTX(int userData);

    @Override
    public void onNdefPushComplete(NfcEvent event) {
        this.cbNFCCompletedTX(mUserData);
    }

    // * createNdefMessage * //
    public native String cbNFCProximityTX(int userData);

    @Override
    public NdefMessage createNdefMessage(NfcEvent event) {
        String msgNFC = this.cbNFCProximityTX(mUserData);
        NdefMessage msg = null;

        // An empty string from native code means there is nothing to send, and returning null
        // tells Android not to push anything.
        if (!msgNFC.equals("")) {
            try {
                // The application record makes a receiving Android device open this package.
                if (mAAREnabled) {
                    // The payload bytes use the platform default charset.
                    msg = new NdefMessage(new NdefRecord[] {
                            createMimeRecord(mMimeType, msgNFC.getBytes()),
                            NdefRecord.createApplicationRecord(MainActivity.instance.getPackageName())
                    });
                } else {
                    msg = new NdefMessage(new NdefRecord[] {
                            createMimeRecord(mMimeType, msgNFC.getBytes()),
                    });
                }
            } catch (Exception e) {
            }
        }

        return msg;
    }

    // * createMimeRecord * //
    public NdefRecord createMimeRecord(String mimeType, byte[] payload) {
        // The NDEF type field holds the MIME type as ASCII bytes. The record id is left empty.
        byte[] mimeBytes = mimeType.getBytes(Charset.forName("US-ASCII"));
        NdefRecord mimeRecord = new NdefRecord(NdefRecord.TNF_MIME_MEDIA, mimeBytes, new byte[0],
                payload);
        return mimeRecord;
    }

    // * GetPendingNFC * //
    public String GetPendingNFC() {
        String retVal = null;

        if (MainActivity.mPendingNFCList.size() == 0) {
            // no data left
        } else {
            // read the first element in the array and dequeue it
            NdefMessage msg = (NdefMessage) MainActivity.mPendingNFCList.get(0);
            MainActivity.mPendingNFCList.remove(0);
            retVal = new String(msg.getRecords()[0].getPayload());
        }

        return retVal;
    }
}
