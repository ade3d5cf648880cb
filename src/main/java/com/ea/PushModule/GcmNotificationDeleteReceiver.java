/*
 * Deletes a file named by the broadcast's "FILE_NAME_TO_BE_DELETED" extra, resolving the name
 * against external storage. deleteNotificationFile deletes only when isInsideDirectory confirms
 * that the canonical path lies under that directory and the file exists. A missing extra or name
 * does nothing, and exceptions are printed.
 */
package com.ea.PushModule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class GcmNotificationDeleteReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        Bundle extras = intent.getExtras();
        
        if (null != extras)
        {
            try 
            {
                deleteNotificationFile(extras.getString("FILE_NAME_TO_BE_DELETED"));
            }
            catch (Exception ex) 
            {
                ex.printStackTrace();
            }
        }
    }
    
    private void deleteNotificationFile(String fname)
    {
        if (null != fname)
        {
            File localCacheLocation = Environment.getExternalStorageDirectory();
            if (null != localCacheLocation)
            {
                File fileToBeDeleted = new File(localCacheLocation, fname);
                // Canonical paths resolve ".." and symbolic links, so a name like "../x" lands
                // outside the storage root and is refused.
                if ( (null != fileToBeDeleted) && isInsideDirectory(localCacheLocation, fileToBeDeleted) && fileToBeDeleted.exists() )
                {
                    fileToBeDeleted.delete();
                }
            }       
        }
    }
    
    private boolean isInsideDirectory(File baseDir, File file)
    {
        try
        {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The separator is appended so that a sibling such as /sdcard2 does not match the
            // prefix /sdcard. The base directory itself also fails, since its path lacks the
            // trailing separator.
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return filePath.startsWith(prefix);
        }
        catch (IOException e)
        {
            // A path that cannot be resolved is treated as outside, so nothing is deleted.
            return false;
        }
    }
}
