/*
 * Native encrypt and decode of content per package name; the library loads when the class
 * initializes.
 */
package com.galrania.sec;

public class SFSECCoder {

    static {
        System.loadLibrary("");
    }

    public static native String encrypt(String packageName,String content);

    public static native String decode(String packageName,String content);

}
