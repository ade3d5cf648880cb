/*
 * Hosts the game's native library as its main activity. onCreate stores the activity in a static
 * field, starts the native side, and then brings up the splash image, the service modules and a
 * connectivity listener. Static helpers read package info, meta-data, version and connection state
 * through that stored activity, so callers need no instance. Patch downloading runs as at most one
 * background task at a time: it fetches a JSON list of files with resume, MD5 checks and retries,
 * and reports status strings to native code. Other methods handle immersive UI, audio focus,
 * screenshots, toasts and a fire-and-forget JSON POST.
 */
package com.ea.game.fmp;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ea.Fabric.Fabric2;
import com.ea.GarenaMSDK.GarenaMSDK2;
import com.ea.InAppBilling.InAppBilling2;
import com.ea.InAppWebBrowser.BrowserAndroid;
import com.ea.PushModule.PushModule2;
import com.ea.blast.MainActivity;
import com.ea.rwfilesystem.rwfilesystem;
import com.ixtefen.game.fomvn.R;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on the inherited mFrameLayout, mRelativeLayout and mGLView, and acts as its own listener
 * for audio focus changes.
 */
public class FMPActivity extends MainActivity implements AudioManager.OnAudioFocusChangeListener
{
    /**
     * Service modules are created and started in StartApp and shut down in onDestroy. Each one
     * receives this activity and the frame layout at startup.
     */
    private GarenaMSDK2 garenaMsdk;
    private Fabric2 fabric;
    private PushModule2 pushModule;
    private InAppBilling2 inAppBilling;
    
    /**
     * Assigned in onCreate. Every static helper below reaches the package manager, the UI thread
     * and system services through it, so those helpers cannot work before onCreate has run.
     */
    protected static FMPActivity myActivity;
    /**
     * Hold the last values read by GetTheVersion and GetTheVersionCode.
     */
    static String version = null;
    static int versionCode = 0;
    /**
     * Held from onCreate until onDestroy for getMacAddress, which returns null while this is
     * unset.
     */
    private static WifiManager wifiManager = null;
    
    /**
     * Returns a new random UUID string on every call, so nothing here keeps it stable across
     * calls.
     */
    public static String getUUID()
    {
    	return UUID.randomUUID().toString();
    }
    
    /**
     * Reads a string from the manifest meta-data. The result is "metadata_error" when the lookup
     * throws, which includes an app with no meta-data bundle. It is null when the bundle exists
     * but lacks the key.
     */
    public static String getMetadata(String key)
    {
    	String value = "metadata_error";
    	try
    	{
	        ApplicationInfo ai;
			ai = myActivity.getPackageManager().getApplicationInfo(myActivity.getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			value = bundle.getString(key);
    	}
		catch (Exception e)
		{
			e.printStackTrace();
		}
        return value;
    }
    
    // Internet connection type
    public static int activeInternetConnection = -1;
    /**
     * Stores the ConnectivityManager type constant of the connected active network, or -1 when
     * nothing is connected. Runs once at startup and again from ConnectivityReceiver on each
     * change broadcast; the download task reads the result to detect a network switch.
     */
    public void updateInternetConnectionType(Context context)
    {
    	ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
    	if (activeNetInfo != null && activeNetInfo.isConnected())
    		activeInternetConnection = activeNetInfo.getType();
    	else
    		activeInternetConnection = -1;
    }
    
    public static int GetInternetConnectionType()
	{
		return activeInternetConnection;
	}
    
    public static String boostImage = null;
    public static void CreateBoostSquadImage(String filePath)
    {
        myActivity.runOnUiThread(new Runnable()
		{
            public void run()
            {
            }
        });
    }
    
    public static void loginWithPublishPermissions()
	{
	} 
    
    static {
        // Runs when the class initialises, before any of the native methods declared below can be
        // called.
        System.loadLibrary("FMP");
    }
    
    private int mState;
    private boolean mCancelValidation;
    private boolean mStatePaused;
    /**
     * Possible values of the "APP_LAUNCH_TYPE_TAG" intent extra read in onCreate; getLaunchType
     * returns the last one seen.
     */
    public static final int LAUNCH_TYPE_NORMAL = 0;
    public static final int LAUNCH_TYPE_FROM_C2DM = 1;
    private static final String LOG_TAG = "LVLDownloader";
    private static int mLaunchType = LAUNCH_TYPE_NORMAL;

    private static final float SMOOTHING_FACTOR = 0.005f;

    private ImageView mImgView = null;
    
    public static final boolean NIMBLE_ENABLED = false;
    
    public static int getLaunchType()
    {
    	return mLaunchType;
    }
    
    protected void onStart()
    {
   	 super.onStart();
    }
    
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
    }
    
    protected void onRestart()
    {
   	 super.onRestart();
    }
    
    /**
     * Implemented in the loaded native library. asyncDownloadEvent receives the status strings
     * built in onProgressUpdate, and screenShotEvent receives the path of each capture.
     */
    public native int getMusicOptions();
    public native void initJNI();
    public native void shutdownJNI();
    public native void screenShotEvent(int screenNum, String fname);
    public native void asyncDownloadEvent(boolean ignoreable, String status);

    protected void onSaveInstanceState(Bundle outState)
    {
   	 super.onSaveInstanceState(outState); 
    }
    
    public void onBackPressed()
    {
   	 super.onBackPressed();
    }
    
    @Deprecated
    public Object onRetainNonConfigurationInstance()
    {
   	 return null;
    }
    
    public void onStop()
    {
   	 super.onStop();
    }
    
    /**
     * Shuts down every module that StartApp started and clears the static Wi-Fi handle.
     * inAppBilling is also set to null, so a later onActivityResult skips it.
     */
    protected void onDestroy()
    {
    	wifiManager = null;
    	if(fabric != null)
    		fabric.Shutdown();
    	
    	if(garenaMsdk != null)
    		garenaMsdk.Shutdown();

    	if(pushModule != null)
    		pushModule.Shutdown();
    	
    	if(inAppBilling != null)
    	{
    		inAppBilling.Shutdown();
    		inAppBilling = null;
    	}
    	rwfilesystem.Shutdown();
    	BrowserAndroid.Shutdown();
    	mCancelValidation = true;  
        super.onDestroy();
    }
    
    boolean expansionFilesDelivered() {
    	return true;
    }
    
    @Override
    public void onNewIntent(Intent intent)
    {
   	 super.onNewIntent(intent);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	// The inherited onCreate runs first. On API 11 and newer the navigation bar is then
    	// hidden, and any failure there is ignored.
    	super.onCreate(savedInstanceState);
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		try {
    			getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    		} catch (Exception e) {
    		}
    	}
    	Bundle extras = getIntent().getExtras();
    	if (extras != null) {
    		try {
    			// A missing extra keeps LAUNCH_TYPE_NORMAL.
    			mLaunchType = extras.getInt("APP_LAUNCH_TYPE_TAG", LAUNCH_TYPE_NORMAL);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	// Assigned before initJNI and StartApp, so the static helpers that depend on it already
    	// work while those two run.
    	myActivity = this;
    	wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
    	initJNI();
    	StartApp();
    }
    
    void StartApp()
    {
    	System.out.println("Package: " + getPackageName());
    	try
		{
	        // Logs a Base64 SHA digest of each signing certificate. Any failure is only printed
	        // and startup continues.
	        PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
	        for (Signature signature : info.signatures)
	        {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            Log.e("MY KEY HASHrow:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
	        } 
		}
		catch (Exception e)
		{
			System.out.println("My key exception "+e.toString());
		}
    	   
    	// --- add splash screen ---
		ImageView image = new ImageView(this);
		image.setImageResource(R.drawable.npa_logo);
		image.setScaleType(ScaleType.FIT_CENTER);
		// The splash background takes the colour of the logo's top-left pixel, so the area around
		// the centred image matches it. White is kept if the bitmap cannot be decoded.
		int bgc = 0xffffffff;
		Bitmap imageBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.npa_logo);	
		if(imageBitmap != null) 				
			bgc = imageBitmap.getPixel(0, 0);
		image.setBackgroundColor(bgc);	 
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 0.0f);
		image.setLayoutParams(params);
		// Kept in mImgView until PopImgView removes it.
		mRelativeLayout.addView(image);
		mImgView = image;
		
		// set content
        setContentView(mFrameLayout);
       
        //--- startup ---
        fabric = new Fabric2();
        // Each module is constructed and then started with this activity and the frame layout,
        // after setContentView has attached that layout.
        if(fabric != null)
        	fabric.Startup(this, mFrameLayout);

        garenaMsdk = new GarenaMSDK2();
        if(garenaMsdk != null)
        	garenaMsdk.Startup(this, mFrameLayout);

        pushModule = new PushModule2();
        if(pushModule != null)
        	pushModule.Startup(this, mFrameLayout);
        
        inAppBilling = new InAppBilling2();
        if(inAppBilling != null)
        	inAppBilling.Startup(this, mFrameLayout);
        
        rwfilesystem.Startup(this);
        BrowserAndroid.Startup(this, mFrameLayout);
    	
    	// The connection type is read once here and afterwards refreshed by the receiver on every
    	// connectivity broadcast.
    	updateInternetConnectionType(this);
    	
    	// add handler for internet connection change
    	IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
    	ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    	registerReceiver(connectivityReceiver, intentFilter);
    }
    
    /**
     * Keeps activeInternetConnection current whenever the system reports a connectivity change.
     */
    public class ConnectivityReceiver extends BroadcastReceiver
    {
		@Override
		public void onReceive(Context c, Intent intent)
		{
			updateInternetConnectionType(c);
		}    	
    }
    
    private static final XAPKFile[] xAPKS = {   	  
    	// Main file
    	new XAPKFile(
            true, // true signifies a main file
            128, // the version of the APK that the file was uploaded against
            1385282032L // the length of the file in bytes
        )
    };
    
    /*
     * Describes an expansion APK file.
     */
    private static class XAPKFile {
        /**
         * Immutable description of one expansion file; the xAPKS table holds a single main-file
         * entry.
         */
        public final boolean mIsMain;
        public final int mFileVersion;
        public final long mFileSize;
        XAPKFile(boolean isMain, int fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }

/**
 * asyncDownload()
 * 
 * @param address - src address
 * @param dest - destination path
 * @param filesData - JSON list of the files to download
 */
	public void asyncDownload(String address, String dest, String filesData) {
		// Starts a download only when none is running; otherwise the request is dropped with a log
		// line. The current connection type is saved first, so the task can stop with PATCH_ERROR6
		// if the type changes later.
		Log.e("LVLDownloader", "@@@@@@@@@@@@@@@ asyncDownload " + address + ", " + dest + ", " + filesData);
		if (mAsyncDownloadTask != null) {
			Log.e("LVLDownloader", "mAsyncDownloadTask is not null");
		} else {
			mActiveInternetConnection = activeInternetConnection;
			mAsyncDownloadTask = new DoAsyncDownloadTask().execute(new String[] {address, dest, filesData});
		}
	}

	/**
	 * Only requests cancellation. The task checks isCancelled between reads and between files, and
	 * onCancelled then reports PATCH_CANCELLED and clears mAsyncDownloadTask.
	 */
	public void cancelAsyncDownload() {
		Log.e("LVLDownloader", "@@@@@@@@@@@@@@@ cancelAsyncDownload");
		if (mAsyncDownloadTask == null) {
			Log.e("LVLDownloader", "mAsyncDownloadTask is null");
		} else {
			mAsyncDownloadTask.cancel(true);
		}
	}
	
/**
 * doAsyncDownload task
 *
 */
	private AsyncTask mAsyncDownloadTask;
	/**
	 * Connection type saved when the task started; it is compared against the live static on every
	 * pass of the retry loop.
	 */
	private int mActiveInternetConnection;
	/**
	 * Parameters are the base address, the destination directory and the file-list JSON. Each
	 * progress update is four strings: status, bytes done, total bytes and remaining time.
	 */
	private class DoAsyncDownloadTask extends AsyncTask< String, String, Long>
	{
		protected void onPreExecute()
		{
			Log.e("LVLDownloader", "@@@@@@@@@@@@@@@ onPreExecute");
			super.onPreExecute();
		}
		
		/**
		 * Works through the list one file at a time. Each file is staged under dest + "temp/" and
		 * moved to its final path once verified, and 0 is returned on every path.
		 */
		@Override
		protected Long doInBackground(String... strData)
		{
			Log.e("LVLDownloader", "@@@@@@@@@@@@@@@ doInBackground");

			String address = strData[0];
			String dest = strData[1];
			
			int currentSize = 0;
			int totalSize = 0;

			String remainStr = "--:--";
			
			try {
				// Expects {"files":[{"url","size","checksum"},...]}. A missing key or an empty
				// list ends in PATCH_ERROR5 through the outer catch.
				JSONObject jsonData = new JSONObject(strData[2]);
				JSONArray files = jsonData.getJSONArray("files");
				if (files == null || files.length() <= 0) {
					throw new Exception("invalid filesData");
				}
				// load sizes
				for (int i=0; files.length() > i; i++) {
					JSONObject file = files.getJSONObject(i);
					// totalSize is the sum of all listed sizes and is the basis for the free-space
					// check and for every progress figure.
					totalSize += file.getInt("size");
				}
				
				File mydir = new File(dest);
				StatFs stat = new StatFs(mydir.getPath());
				// Free bytes on the destination's filesystem, computed in long as block size times
				// available blocks.
				final long amount = ((long)stat.getBlockSize()) * ((long)stat.getAvailableBlocks());
				long free = amount;
				Log.e("LVLDownloader", "@@@@@@@@@@@@@@@ free: " + free);
				
				// A shortfall stops the task before any request is made. For example, 500 MB free
				// against a 600 MB list reports PATCH_ERROR7.
				if (free < totalSize) {
					// not enough free space
					publishProgress(new String[] {"PATCH_ERROR7", Integer.toString(currentSize), Integer.toString(totalSize), "--:--"});
					return (long) 0;
				}

				for (int i=0; files.length() > i; i++) {
					// if host is busy - retry infinitely
					boolean error = true;
					// Each file is retried until it downloads and verifies, or until the task is
					// cancelled. Cancellation breaks out here and also skips every following file
					// at its first pass.
					while (error) {
						if (isCancelled())
						{
							break;
						}
						// Compares the live type, kept current by ConnectivityReceiver, against
						// the saved one. A network switch or loss ends the whole download instead
						// of retrying.
						if (activeInternetConnection != mActiveInternetConnection) {
							// connection changed
							publishProgress(new String[] {"PATCH_ERROR6", Integer.toString(currentSize), Integer.toString(totalSize), "--:--"});
							return (long) 0;
						}

						JSONObject file = files.getJSONObject(i);
						publishProgress( new String[] {"PATCH_CHECK_DOWNLOAD", Integer.toString(currentSize), Integer.toString(totalSize), remainStr});
						Log.e("LVLDownloader", "file" + i 
															+ ": " + file.getString("url") 
															+ ", " + file.getInt("size") 
															+ ", " + file.getString("checksum"));

						// One relative url names three paths: the remote file, the final file
						// under dest, and a staging file under dest + "temp/". For example, url
						// "a/b.pak" gives dest + "a/b.pak" and dest + "temp/a/b.pak".
						String fullAdress = address + file.getString("url");
						String fullDest = dest + file.getString("url");
						String fullTempDest = dest + "temp/" + file.getString("url");
						int size = file.getInt("size");
						String checksum = file.getString("checksum").toLowerCase();
						boolean doContinue = false;
						long tempSize = 0;

						// The parent directories of the staging and final paths are created before
						// anything is written.
						int index = fullTempDest.lastIndexOf('/');
						if (index >= 0) {
							String path = fullTempDest.substring(0, index);
						    File dir = new File(path);
						    dir.mkdirs();
						}
						index = fullDest.lastIndexOf('/');
						if (index >= 0) {
							String path = fullDest.substring(0, index);
						    File dir = new File(path);
						    dir.mkdirs();
						}

						// resume a partial download, or discard a temp file that is already too large
						File tempFile = new File(fullTempDest);
						if (tempFile.exists()) {
							tempSize = tempFile.length();
							if (tempSize >= size) {
								tempFile.delete();
							} else {
								doContinue = true;
							}

							// Whenever a staging file exists, the final file is deleted, so no
							// stale copy stays beside the new download.
							File destFile = new File(fullDest);
							if (destFile.exists()) {
								destFile.delete();
							}								
						}

						try {
							DefaultHttpClient httpClient = new DefaultHttpClient();
							HttpGet httpGet = new HttpGet(fullAdress);
							// The Range header asks the server only for the bytes after those
							// already staged. For example, 1000 staged bytes request
							// "bytes=1000-".
							if (doContinue) {
								httpGet.addHeader("Range", "bytes="+tempSize+"-");
								Log.e("LVLDownloader", "333333333333333333 Continue: bytes="+tempSize+"-");
							}

							HttpResponse response = httpClient.execute(httpGet);
							HttpEntity entity = response.getEntity();
							long lenghtOfFile = entity.getContentLength();
							Log.d(LOG_TAG, "Lenght of file: " + lenghtOfFile);
							MessageDigest md5 = MessageDigest.getInstance("MD5");
							
							byte[] data = new byte[1024*4];
							int received = 0;
							// When resuming, the staged bytes are hashed first and counted as
							// received. Once the rest is appended, the MD5 and the byte count then
							// cover the whole file.
							if (doContinue) {
								InputStream isCont = new FileInputStream(fullTempDest);
								int countCont;
								while ((countCont = isCont.read(data)) != -1) {
							        md5.update(data, 0, countCont);
							    }							
								isCont.close();
								received = (int) tempSize;
							}

							InputStream input = new BufferedInputStream(entity.getContent());
							// Opened in append mode only when resuming; otherwise the staging file
							// is truncated.
							OutputStream output = new FileOutputStream(fullTempDest, doContinue);

							int count;

							// stats
							int tpsAvgValue = 0;
							int tpsCurrentValue = 0;
							long tpsCurrentTime = System.currentTimeMillis();
							long tpsNextTime = tpsCurrentTime + 1000;
							int tpsAvgCount = 1;
							int tpsAccum = 0;
							// Each chunk of up to 4 KB is written, hashed and reported. A
							// throughput sample is taken roughly once per second.
							while ((count = input.read(data)) != -1) {
								received += count;
								output.write(data, 0, count);
						        md5.update(data, 0, count);
						        
						        // TPS
						    	long currentTime = System.currentTimeMillis();
						    	tpsAccum += count;
						    	if (tpsNextTime <= currentTime)
						    	{
						    		// calculate TPS
						    		long elapsed = currentTime - tpsCurrentTime;
						    		// Bytes per second over the last interval. For example, 300000
						    		// bytes in 1200 ms gives 250000.
						    		tpsCurrentValue = (int)((tpsAccum*1000L)/elapsed);
						    		tpsAccum = 0;
						    		tpsNextTime = currentTime + 1000L;
						    		tpsCurrentTime = currentTime;
						    		
						    		// Running average of the samples. For the first sample the
						    		// divisor is 0, the sum is NaN, the cast gives 0, and the
						    		// check below falls back to the current value. With a count of
						    		// 2 the result is the current value. From a count of n = 3 on,
						    		// it is cur/(n-1) + avg*(1 - 1/(n-1)); for example, 200000/2 +
						    		// 250000/2 = 225000.
						    		int newTpsValue = (int)(tpsCurrentValue / (tpsAvgCount - 1.0f) + tpsAvgValue * (1.0f - 1.0f/(tpsAvgCount - 1.0f)));
						    		if (newTpsValue <= 0) {
						    			newTpsValue = tpsCurrentValue;
						    		}
						    		tpsAvgValue = newTpsValue;
						    		tpsAvgCount++;
						    		// Seconds left are the bytes still missing across all files
						    		// divided by the average rate, shown as minutes and seconds.
						    		// For example, 125 s becomes "2:05".
						    		int remains = (totalSize - (currentSize + received))/tpsAvgValue;
									remainStr = String.format("%d:%02d", remains / 60, remains % 60);
						    	}
								publishProgress(new String[] {"PATCH_DOWNLOADING", Integer.toString(currentSize + received), Integer.toString(totalSize), remainStr});
								if (isCancelled())
								{
									break;
								}
							}
							// Aborting the request releases the connection, whether the stream
							// ended or the loop stopped on cancellation.
							httpGet.abort();

							output.flush();
							output.close();
							try {
								input.close();
							} catch (IOException e) {
								e.printStackTrace();
							}

							// A cancelled transfer ends the retry loop without verification and
							// leaves the partial staging file in place, where a later run resumes
							// from it.
							if (isCancelled())
							{
								error = false;
							}
							else
							{
								publishProgress(new String[] {"PATCH_CHECK_DOWNLOADED_DATA", Integer.toString(currentSize + received), Integer.toString(totalSize), remainStr});
							    
							    byte[] mdbytes = md5.digest();
							     
							    StringBuffer sb = new StringBuffer();
							    for (int ii = 0; ii < mdbytes.length; ii++) {
							      // Each digest byte becomes two lowercase hex digits. Adding
							      // 0x100 forces a three-digit result whose first digit is then
							      // dropped, so 0x0a gives "10a" and then "0a".
							      sb.append(Integer.toString((mdbytes[ii] & 0xff) + 0x100, 16).substring(1));
							    }
								File downloadedFile = new File(fullTempDest);
								// A file is accepted only when the received count, the length on
								// disk and the MD5 all match its list entry. On success it is
								// moved from staging to its final path and its size is added to
								// currentSize.
								if (received != size
										|| downloadedFile.length() != size
										|| !checksum.equals(sb.toString().toLowerCase()))
								{
									Log.d(LOG_TAG,"file integrity failed!!!: " + sb.toString().toLowerCase() + ", " + checksum + ", " + downloadedFile.length() + ", "  + size + ", "  + received);
								} else {
									File destFile = new File(fullDest);
									downloadedFile.renameTo(destFile);
									currentSize += size;
									error = false;
								}
							}
						} catch (MalformedURLException e) {
							e.printStackTrace();
						} catch (Exception e) {
							e.printStackTrace();
						}
						// Any exception or failed check ends up here. The failure is reported, the
						// thread waits 4 s and the same file is tried again; the size check above
						// then either reuses the staged file or discards it.
						if (error == true) {
							publishProgress( new String[] {"PATCH_DOWNLOAD_FAILED", Integer.toString(currentSize), Integer.toString(totalSize), remainStr});
							Thread.sleep(4000);
						}
					}
				}
				// PATCH_COMPLETED is sent only when the loops end without cancellation. Outcomes
				// reach native code only through progress messages, never through the return
				// value.
				if (!isCancelled()) {
					publishProgress( new String[] {"PATCH_COMPLETED", Integer.toString(currentSize), Integer.toString(totalSize), "--:--"});
				}
				return (long) 0;
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}			
			// Reached from either catch, including an invalid file list and any exception thrown
			// outside the per-file try.
			publishProgress( new String[] {"PATCH_ERROR5", Integer.toString(currentSize), Integer.toString(totalSize), "--:--"});
			return (long) 0;
		}
		
		@Override
		protected void onProgressUpdate(String... progress)
		{
			// Runs on the UI thread. Terminal statuses are flagged as not ignorable and all others
			// as ignorable. The four values are joined with "@", for example
			// "PATCH_DOWNLOADING@1024@4096@0:03".
			boolean ignoreable = true;
			if (progress[0].equals("PATCH_COMPLETED") 
					|| progress[0].equals("PATCH_CANCELLED")
					|| progress[0].equals("PATCH_ERROR5")
					|| progress[0].equals("PATCH_ERROR6")
					|| progress[0].equals("PATCH_ERROR7")) {
				ignoreable = false;
			}
			asyncDownloadEvent(ignoreable, progress[0] + "@" + progress[1] + "@" + progress[2] + "@" + progress[3]);
		}
		
		@Override
		protected void onPostExecute(Long result)
		{
			Log.e("LVLDownloader", "@@@@@@@@@@@@@@@ onPostExecute");
			// Clearing the handle lets asyncDownload start a new task.
			mAsyncDownloadTask = null;
		}

		@Override
		protected void onCancelled() {
			Log.e("LVLDownloader", "@@@@@@@@@@@@@@@ onCancelled");
			mAsyncDownloadTask = null;
			// Reports the cancellation with zeroed counts. After cancel, AsyncTask calls this
			// instead of onPostExecute.
			asyncDownloadEvent(false, "PATCH_CANCELLED@0@0@--:--");
			super.onCancelled();
		}
		
	}

/**
 * androidAsyncPost()
 * 
 * @param address
 * @param sessionid
 * @param data
 */
	public void androidAsyncPost(String address, String sessionid, String data) {
		// Each call runs the POST on a new background task, with no limit on how many run at once.
		DoAsyncPostTask doAsyncPostTask = new DoAsyncPostTask();
		doAsyncPostTask.execute(new String[] {address, sessionid, data});
	}


/**
 * doAsyncPost task
 *
 */
	private class DoAsyncPostTask extends AsyncTask< String, Integer, Long>
	{
		protected void onPreExecute()
		{
			super.onPreExecute();
		}
		
		@Override
		protected Long doInBackground(String... strData)
		{
			// Sends data as a JSON body, with the session id in a connect.sid cookie, then reads
			// the whole response and discards it. Errors are only printed, and the result is 0 on
			// every path.
			String address = strData[0];
			String sessionid = strData[1];
			String data = strData[2];
			
			HttpURLConnection conn;
			try {
				URL url = new URL(address);
				conn = (HttpURLConnection) url.openConnection();

				conn.setRequestProperty("Cookie", "connect.sid=" + sessionid);
				conn.setRequestProperty("Content-Type", "application/json");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.connect();

				OutputStreamWriter osw = new OutputStreamWriter(conn.getOutputStream());
				osw.write(data);
				osw.flush();
				osw.close(); 

				InputStreamReader isw = new InputStreamReader(conn.getInputStream());
				BufferedReader in = new BufferedReader(isw);
				StringBuilder sb = new StringBuilder();
				String line;
				while ((line = in.readLine()) != null)
				{
				    sb.append(line);
				}
				in.close();
				sb.toString();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			return (long) 0;
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress)
		{
		}
		
		@Override
		protected void onPostExecute(Long result)
		{
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
	}
	
	
	public void onWindowFocusChanged(boolean hasFocus) {
	    super.onWindowFocusChanged(hasFocus);
	    // Reapplies the full-screen immersive flags each time the window gains focus on API 11 and
	    // newer. Any exception from setting the flags is ignored.
	    if (hasFocus && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
	    	try {
	        getWindow().getDecorView().setSystemUiVisibility(
	                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
	                View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY |
	                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
	                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
	                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
	                View.SYSTEM_UI_FLAG_FULLSCREEN);
	    	} catch (Exception e) {
	    	}
	    }
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Results are forwarded to the SDK module and also to the billing module, unless onDestroy
		// has already cleared it.
		garenaMsdk.onActivityResult(requestCode, resultCode, data);
		if (null != inAppBilling)
		{
			inAppBilling.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Requests lasting focus for the music stream with this activity as listener, so later changes
	 * reach onAudioFocusChange.
	 */
	public void RequestAudioFocus()
	{
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		am.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
	}

	/**
	 * Only a permanent loss gives focus up. Gain and transient losses, with or without ducking,
	 * change nothing here.
	 */
	public void onAudioFocusChange(int focusChange) {
		switch (focusChange) {
		case AudioManager.AUDIOFOCUS_GAIN:
			break;
				
		case AudioManager.AUDIOFOCUS_LOSS:
			// Lost focus for an unbounded amount of time.
			AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			am.abandonAudioFocus(this);
			break;
				
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
			break;
			
	       case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
	            break;
		}
	}
	
	public void onPause()
	{
		// Focus is released on every pause, so RequestAudioFocus has to be called again after the
		// activity resumes.
		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		am.abandonAudioFocus(this);
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume(); 
		// The extra names a file relative to external storage, and that file is deleted on each
		// resume while the launching intent still carries the extra.
		Bundle bundle = getIntent() != null ? getIntent().getExtras() : null;
        if (null != bundle)
            deleteNotificationFile(bundle.getString("FILE_NAME_TO_BE_DELETED"));
	}
	
	private void deleteNotificationFile(String fileName) {
		File root = null;
		// Nothing happens for a null name or a file that does not exist.
		if ((fileName != null) && (root = Environment.getExternalStorageDirectory()) != null) {
			File f = new File(root, fileName);
			if (f != null && f.exists()) {
				f.delete();
			}		
		}
	}
	
	
	public void ScreenshotImpl(int screenNum)
	{
		try
    	{
			// set read default
			String fname = "fmp_screen.png";
			String pkgDataPath = "";

			// The data path comes from the "dataPath" entry of the bundled store.ini. Without that
			// entry the screenshot goes to "temp/" directly under external storage.
			InputStream tis = getAssets().open("store.ini");
			int size = tis.available();
			
			byte[] buff = new byte[size];
			
			tis.read(buff);
			tis.close();

			String iniText = new String(buff);
	    	Pattern pattern;
	        Matcher matcher;
	        String key;
	        String value;
	    	// Because '.' stops at line breaks, each match covers one line. The greedy first group
	    	// runs up to the last '=', so "dataPath = x/y/" gives key "dataPath" and value "x/y/".
	    	pattern = Pattern.compile("(.*)=(.*)");
	        matcher = pattern.matcher(iniText);
	        while (matcher.find())
            {
                key = matcher.group(1).trim();
                value = matcher.group(2).trim();                           
                if(key.equals("dataPath")) {
                	pkgDataPath = value;
                	break;
                }
            }
	        
			File tempDir = Environment.getExternalStorageDirectory();
		    // The path is external storage plus dataPath + "temp/fmp_screen.png", so dataPath
		    // needs a trailing slash for the parts to join as separate directories.
		    String path = pkgDataPath + "temp/" + fname;
			File file = new File(tempDir, path);
			
			// takes screenshot
	    mGLView.Capture(file);
			
			// The capture is written before native code is given its absolute path.
			screenShotEvent(screenNum, file.getAbsolutePath());
    	}
		catch (Exception e)
		{
			Log.e("LVLDownloader", "@@@@@@@ ScreenshotImpl exception");
    	e.printStackTrace();
		}
	}
	
	public void Screenshot(final int screenNum)
	{
		// Does nothing when the GL view does not exist. The capture runs on the UI thread, and any
		// exception thrown there is swallowed.
		if (mGLView != null) {
			runOnUiThread(new Runnable()
			{
			  public void run()
			  {
			  	try {
			  		ScreenshotImpl(screenNum);
			  	} catch (Exception e) {
			  	}
			  }
			});	
		}
	}

    /**
     * Removes the splash image and clears mImgView, so later PopImgView calls return at once.
     */
    private void PopImgViewImpl() {
		try
		{
			mRelativeLayout.removeView(mImgView);
			mImgView.setVisibility(View.GONE);
			mImgView = null;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

    public void PopImgView() {
		if (mImgView == null) {
			return;
		}
		
		runOnUiThread(new Runnable()
		{
		  public void run()
		  {
		  	try {
		  		// Sleep 1/2 second before removing the splash image.
		  		Thread.sleep(500);
                PopImgViewImpl();
            } catch (Exception e) {
            }
		  }
		});
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Returns null when no activity has been created yet, because the resulting exception is
	 * swallowed.
	 */
	public static String GetThePackage()
	{
		String packageId = null;
		try
		{
			packageId = myActivity.getPackageName();
		}
		catch(Exception e) {
		}
		return packageId;
	}

	/**
	 * Also stores the version name in the static version field. An empty string is returned when
	 * the package cannot be found.
	 */
	public static String GetTheVersion()
	{
		try
		{
			String packageId = myActivity.getPackageName();
			PackageInfo info = myActivity.getPackageManager().getPackageInfo(packageId, 0);
			version = info.versionName;
		}
		catch(PackageManager.NameNotFoundException e)
		{
			version = "";
		}
		return version;
	}
	
	/**
	 * Falls back to 1 when the package cannot be found.
	 */
	public static int GetTheVersionCode()
    {
        try
        {
            String packageId = myActivity.getPackageName();
            PackageInfo info = myActivity.getPackageManager().getPackageInfo(packageId, 0);
            versionCode = info.versionCode;
        } 
        catch (PackageManager.NameNotFoundException e)
        {
        	versionCode = 1;
        }
        return versionCode;
    }
	
	public static String getMacAddress()
	{
		String mac = null;
		if(wifiManager != null)
		{
			WifiInfo info = wifiManager.getConnectionInfo();

			if(info != null)
			{
				mac = info.getMacAddress();

				//macAddress is in the form 01:23:56:78:9A:BC so strip out the colons and send it back
				mac = mac.replaceAll(":","");
			}
		}
		
		return mac;
	}
	
	/**
	 * Opens the store page for this package. If no app can handle that intent, a second store
	 * address is opened instead, and a failure there is not caught.
	 */
	public static void LaunchMarket()
	{
		try
		{
			myActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + FMPActivity.GetThePackage())));
		}
		catch(ActivityNotFoundException anfe)
		{
			myActivity.startActivity(new Intent(Intent.ACTION_VIEW,	Uri.parse("http://store.example/?rId=36186")));
		}
	}
	
	/**
	 * Creates and shows the toast on the UI thread, so this can be called from any thread.
	 * duration is passed through unchanged as the toast duration.
	 */
	public static void showToast(String text, final int duration)
	{
		final String myText = text;
		myActivity.runOnUiThread(new Runnable() { //run on UI thread
        public void run() {
    	Toast toast = Toast.makeText(FMPActivity.myActivity, myText, duration);
    	toast.show();
               }
          });
	}
	
	public void ApkUpdate(String appPath)
	{
	}
	
	public static native void sendStory(String storybuffer);

    /**
     * Writes one message, prefixed with its local time in yyyy-MM-dd'T'HH:mm:ss form, to
     * xgpush.log in the dataPath directory on external storage. The file is not opened for
     * appending, so only the latest message remains.
     */
    private void writeXGPushLog(String logMessage) {
		File sdcard = Environment.getExternalStorageDirectory();
		if(sdcard != null) {
    		String logFileName = "xgpush.log";
    		Date currentDate = new Date();
    		DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    		String dateFormatStr = df.format(currentDate);
    		logMessage = "[" + dateFormatStr + "] - " + logMessage;

    		FileOutputStream out = null;
    		try {
    			InputStream tis = getApplicationContext().getAssets().open("store.ini");
    			int size = tis.available();

    			byte[] buff = new byte[size];
    			String pkgDataPath = null;
    			tis.read(buff);
    			tis.close();

    			String iniText = new String(buff);
    	    	Pattern pattern;
    	        Matcher matcher;
    	        String key;
    	        String value;
    	    	pattern = Pattern.compile("(.*)=(.*)");
    	        matcher = pattern.matcher(iniText);
    	        while (matcher.find())
	            {
	                key = matcher.group(1).trim();
	                value = matcher.group(2).trim();                           
	                if(key.equals("dataPath")) {
	                	pkgDataPath = value;
	                	break;
	                }
	            }
    	        // nothing is written without a data path
    	        if (pkgDataPath == null) {
    	        	return;
    	        }
    			
    			// The target path is the external storage root + "/" + dataPath + "/xgpush.log".
    			// IO errors are only printed.
    			out = new FileOutputStream(sdcard.getAbsolutePath() + "/" + pkgDataPath + "/" + logFileName);
				out.write(logMessage.getBytes());
				out.close();				
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
    }
}
