/*
 * Keeps a small string-to-string map in a JSON file in the app folder, nested under one top-level
 * key, and uses it to hold a generated device id. Each write reads and rewrites the whole file:
 * load parses the file into a fresh HashMap, the caller changes that map, and save wraps it again
 * and overwrites the file. When the app folder path is empty, the device id goes through
 * LocalStorage as a long instead of the file.
 */
package com.ixtefen.android.gpns.utility;

import android.content.Context;
import android.text.TextUtils;

import com.ixtefen.android.gpns.storage.LocalStorage;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCache {
    private static final String DEVICE_ID_KEY = "generated_device_id";

    private static final String INFO_JSON_KEY = "msdk_info";
    private static final String DEFAULT_INFO_FILE_NAME = "device.dat";

    /**
     * Single shared instance, created on the first getInstance call while the class lock is held.
     */
    private static DeviceInfoCache mInstance;

    public static DeviceInfoCache getInstance() {
        synchronized (DeviceInfoCache.class) {
            if (mInstance == null) {
                synchronized (DeviceInfoCache.class) {
                    if (mInstance == null) {
                        mInstance = new DeviceInfoCache();
                    }
                }
            }
        }
        return mInstance;
    }
    /**
     * Incoming entries replace stored entries with the same key, and stored keys absent from map
     * are kept, so save alone never deletes a key.
     */
    public void save(Map<String,String> map) {
        // The cast holds because load always builds a HashMap.
        HashMap<String, String> oldMap = (HashMap<String, String>) load();

        for(String key : map.keySet()) {
            oldMap.put(key, map.get(key));
        }

        JSONObject jsonObject = new JSONObject();
        JSONObject guestJSONObject = new JSONObject(oldMap);

        try {
            jsonObject.put(INFO_JSON_KEY, guestJSONObject);
        }
        catch(JSONException e) {
            e.printStackTrace();
        }

        String strToSave = jsonObject.toString();
        saveToFile(strToSave);
    }

    private void saveToFile(String strToSave) {
        boolean result = FileUtil.saveToFile(FileUtil.getAppFolderPath(), DEFAULT_INFO_FILE_NAME, strToSave);
        if(!result) {
            AppLogger.d("save fail: " + FileUtil.getAppFolderPath() + File.separator + DEFAULT_INFO_FILE_NAME);
        }
    }

    public void clear() {
        FileUtil.deleteFile(FileUtil.getAppFolderPath() + File.separator + DEFAULT_INFO_FILE_NAME);
    }

    public String getDeviceId(Context context){
        String storedId = null;
        String appDir = FileUtil.getAppFolderPath();
        if(TextUtils.isEmpty(appDir)){
            long deviceId = LocalStorage.getDeviceId(context);
            // A stored id of zero or less comes back as an empty string, not null.
            storedId = deviceId > 0 ? String.valueOf(deviceId) : "";
        }
        else{
            Map infoMap = load();
            if(null != infoMap){
                // Yields null when the file has no device id entry.
                storedId = (String) infoMap.get(DEVICE_ID_KEY);
            }
        }
        return storedId;
    }

    public void saveDeviceId(Context context, String deviceId){
        String appDir = FileUtil.getAppFolderPath();
        if(TextUtils.isEmpty(appDir)){
            // Only this path requires a numeric id: Long.parseLong throws NumberFormatException
            // for anything else, while the file path stores any string.
            LocalStorage.setDeviceId(context, Long.parseLong(deviceId));
        }
        else{
            HashMap<String, String> trackMap = (HashMap<String, String>) load();
            trackMap.put(DEVICE_ID_KEY, deviceId);
            save(trackMap);
        }
    }


    /**
     * Values are read with getString, so numbers or booleans in the file come back as their string
     * form. If the wrapper key is missing, the JSONException is logged and the entries gathered so
     * far are returned, which is none in that case.
     */
    public Map load() {
        Map<String,String> map = new HashMap<String, String>();

        JSONObject jsonObject = FileUtil.readFile(FileUtil.getAppFolderPath(), DEFAULT_INFO_FILE_NAME);

        try {
            JSONObject guestJSON = jsonObject.getJSONObject(INFO_JSON_KEY);
            Iterator<String> keysItr = guestJSON.keys();
            while(keysItr.hasNext()) {
                String key = keysItr.next();
                String value = guestJSON.getString(key);
                map.put(key,value);
            }
        }
        catch(JSONException e) {
            AppLogger.e(e);
        }
        return map;
    }

    public void remove(String key) {
        HashMap<String,String> map = (HashMap<String,String>) load();
        map.remove(key);
        // The file is deleted first because save merges with whatever load reads. With the old
        // file still present, that merge would put the removed key back.
        clear();
        save(map);
    }

}
