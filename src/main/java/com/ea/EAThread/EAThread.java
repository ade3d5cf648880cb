/*
 * Declares one native Init hook. There is no Java-side logic.
 */
package com.ea.EAThread;

public class EAThread {
     public static native void     Init();
 }
