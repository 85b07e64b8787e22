/*
 * Static state shared across activities, holding the boy/girl and good/naughty choices, the shared
 * font and other flags, read and written directly.
 */
package com.ralvenia.kidshospital;

import android.graphics.Typeface;

public class GlobalVariables {
    public static boolean jsonReadSuccess=false;
    public static boolean isBoy=false;
    public static Typeface hekayaFont;
    public static int listCount=0;
    public static boolean isGood;
    public static String newPkg="",exitAdText="",exitAdImage="",exitAdPackage="";
    public static String PACKAGE_NAME="com.ralvenia.kidshospital";
    public static boolean marketBlock =false;
}
