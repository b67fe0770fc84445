package com.obrino.gujarat_mahiti;

/**
 * Helper class for Server URL configuration.
 */
public class AppConfig {

    /**
     * Read once when AppConfig is first loaded. Later changes to MainActivity.serviceUrl are not
     * seen here.
     */
    public static final String serverUrl = MainActivity.serviceUrl;
    public static String actionUrl = net.idik.lib.cipher.so.a_2.a() +  "action.php";
}
