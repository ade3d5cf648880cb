/*
 * Copies command-line arguments from a Bundle into a static array that GetCommandLineArguments
 * returns. The array stays empty until a Bundle holding "argc" arrives.
 */
package com.ea.EAActivityArguments;

import android.os.Bundle;

public class EAActivityArguments {
    private static String[] sArgv = {};

    public static void SetCommandLineArguments(Bundle extras) {
        if (extras != null && extras.containsKey("argc")) {
            int argc = extras.getInt("argc");
            // The keys "arg0" to "arg(argc-1)" are read in order. A missing key leaves null in its
            // slot.
            sArgv = new String[argc];
            for (int i = 0; i < argc; ++i) {
                sArgv[i] = extras.getString("arg" + i);
            }
        }
    }

    public static String[] GetCommandLineArguments() {
        return sArgv;
    }
}
