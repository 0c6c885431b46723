/*
 * App keys for the user and merchant roles plus a nested set of test account values; constants
 * only, with no logic.
 */
package com.galrania.im;

public class OpenImConstant {

    public static final String APP_KEY_USER = "YOUR_USER_APP_KEY";
    public static final String APP_KEY_MERCHANT = "YOUR_MERCHANT_APP_KEY";


    public interface Test{
        String PASSWORD = "YOUR_TEST_PASSWORD";
        String USERID = "testpro1";
        String DEFAULT_USER = "testpro1";
        String APPKEY = "YOUR_TEST_APP_KEY";
        String DEFAULT_TARGET = "testpro2";
        String APPKEY2 = "YOUR_TEST_APP_KEY";
    }

}
