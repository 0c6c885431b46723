package com.galrania.huhacity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The app's native text coder (com.galrania.sec.SFSECCoder) can't load in the JVM: in the tests that send
 * phone numbers it leaves the text as it is.
 */
@Implements(className = "com.galrania.sec.SFSECCoder")
public class ShadowSFSECCoder {

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String encrypt(String text, String key) {
        return text;
    }

    @Implementation
    protected static String decode(String text, String key) {
        return text;
    }
}
