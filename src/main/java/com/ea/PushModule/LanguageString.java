/*
 * Loads a JSON object of localized strings from external storage and looks strings up by key. The
 * constructor calls loadLanguageString, which reads the locale from the country.ini asset (default
 * KOR) and parses FOM_LANGUAGESTRING_<locale>.json under the package data path. Any load failure
 * leaves the table null. Lookups go through getString, and both safeGetLanguageString overloads
 * fall back to returning the key itself, so a non-null key always yields a non-null string.
 */
package com.ea.PushModule;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class LanguageString
{
    /**
     * Stays null when loading failed or the path was null; getString then returns null for every
     * key.
     */
    private JsonObject mLanguageString;
    /**
     * Concatenated directly with "statics/json/...", so it needs its own trailing separator.
     */
    private String mPackageDataPath;
    
    public LanguageString(String packageDataPath, Context context)
    {
        mPackageDataPath = packageDataPath;
        
        try
        {
            loadLanguageString(context);
        }
        catch (Exception e)
        {
            Log.e("LanguageString", "failed to load language string!");
            e.printStackTrace();
            
            mLanguageString = null;
        }
    }
    
    public String safeGetLanguageString(String key)
    {
        String str = getString(key);
        if (str != null)
        {
            return str;
        }
        return key;
    }
    
    /**
     * Placeholders {0}, {1}, ... are filled in params order; e.g. "{0} got {1}" with ("A", "3")
     * gives "A got 3". Quoting keeps the braces literal in the pattern and any $ or \ in a param
     * literal in the replacement.
     */
    public String safeGetLanguageString(String key, String... params)
    {
        String str = getString(key);
        if (str != null)
        {
            String realStr = str;
            int idx = 0;
            
            for (String param : params)
            {
                // Only the first occurrence of each index is replaced, so a second {0} in the
                // string stays as is.
                realStr = realStr.replaceFirst(Pattern.quote("{"+idx+"}"), Matcher.quoteReplacement(param));
                
                ++idx;
            }
            
            key = realStr;
        }
        
        return key;
    }
    
    private String getString(String key)
    {
        String value = null;
        JsonElement je = null;
        
        if (mLanguageString != null)
            je = mLanguageString.get(key);
        
        if (je != null)
            value = je.getAsString();
        
        return value;
    }
    
    private void loadLanguageString(Context context) throws Exception
    {
        if (mPackageDataPath != null)
        {
            // Kept when country.ini is missing, unreadable or has no locale line.
            String locale = "KOR";
            {
                try
                {
                    // country.ini holds key=value lines; the "locale" entry selects the language file
                    InputStream infoFis = context.getAssets().open("country.ini");
                    int size = infoFis.available();
                    byte[] buffer = new byte[size];
                    infoFis.read(buffer);
                    infoFis.close();
                    String infoStr = new String(buffer);
                    
                    // Each match covers one line, since '.' stops at line ends. The greedy first
                    // group splits at the last '=' on the line.
                    Pattern pair = Pattern.compile("(.*)=(.*)");
                    Matcher matcher = pair.matcher(infoStr);
                    
                    while (matcher.find())
                    {
                        if (matcher.group(1).trim().equals("locale"))
                        {
                            // e.g. "locale = jpn" yields JPN, which selects
                            // FOM_LANGUAGESTRING_JPN.json.
                            locale = matcher.group(2).trim().toUpperCase();
                            break;
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("LanguageString", "@@@ loadLanguageString failed!");
                    e.printStackTrace();
                }
            }
            
            File sdcard = Environment.getExternalStorageDirectory();
            File languageString = new File(sdcard, mPackageDataPath+"statics/json/FOM_LANGUAGESTRING_"+locale+".json");
            if (languageString.exists())
            {
                FileInputStream fis = new FileInputStream(languageString);
                try
                {
                    JsonParser parser = new JsonParser();
                    mLanguageString = parser.parse(new InputStreamReader(fis)).getAsJsonObject();
                }
                finally
                {
                    // Closing in finally releases the stream even when parsing throws; that
                    // exception still reaches the constructor, which nulls the table.
                    fis.close();
                }
            }
            else
            {
                // A missing file is reported by throwing, so the constructor's catch logs it and
                // sets mLanguageString to null.
                throw new Exception("Cannot find language string file");
            }
            
        }
    }
}
