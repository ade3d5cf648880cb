/*
 * Gives the path of a hidden folder on external storage and reads, writes and deletes files by
 * folder and name. I/O failures are logged and turned into false or an empty JSON object instead
 * of being thrown.
 */
package com.ixtefen.android.gpns.utility;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FileUtil {
    private static final String APP_FOLDER = ".gpns";

    /**
     * folder on the external storage shared by the apps using the push service, or "" if the storage is not mounted
     */
    public static String getAppFolderPath() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return "";
        }
        return new File(Environment.getExternalStorageDirectory(), APP_FOLDER).getAbsolutePath();
    }

    public static boolean saveToFile(String folderPath, String fileName, String content) {
        File folder = new File(folderPath);
        // An existing directory skips mkdirs. Otherwise the save fails only when the folders
        // cannot be created.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            return false;
        }
        // Replaces any existing file with the content encoded as UTF-8.
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            out.write(content.getBytes("UTF-8"));
            return true;
        } catch (IOException e) {
            AppLogger.e(e);
            return false;
        }
    }

    /**
     * the file's content as JSON, an empty object if it is missing or unreadable
     */
    public static JSONObject readFile(String folderPath, String fileName) {
        File file = new File(folderPath, fileName);
        if (!file.isFile()) {
            return new JSONObject();
        }
        try (FileInputStream in = new FileInputStream(file)) {
            // The size is read once, and the buffer never grows past it.
            byte[] buffer = new byte[(int) file.length()];
            int read = 0;
            // Stops when the buffer is full or the stream ends. If a file of length 10 returns 6
            // and then 4 bytes, read is 10 and the loop ends.
            for (int n; read < buffer.length && (n = in.read(buffer, read, buffer.length - read)) > 0; ) {
                read += n;
            }
            // Only the bytes actually read are decoded. Text that is not a JSON object throws
            // JSONException and yields an empty object.
            return new JSONObject(new String(buffer, 0, read, "UTF-8"));
        } catch (IOException e) {
            AppLogger.e(e);
        } catch (JSONException e) {
            AppLogger.e(e);
        }
        return new JSONObject();
    }

    public static boolean deleteFile(String filePath) {
        // Returns false when the file is missing or cannot be removed. A directory is removed only
        // if it is empty.
        return new File(filePath).delete();
    }
}
