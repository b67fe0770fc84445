/*
 * Stand-in for the cipher library's config class (not served here), whose a() gives the server's
 * base URL. This one reads it from the system property "cipher.base_url", which points at a server
 * on this machine; it decodes nothing.
 */
package net.idik.lib.cipher.so;

public class a_2 {
    public static String a() {
        return System.getProperty("cipher.base_url", "http://127.0.0.1:8080/");
    }
}
