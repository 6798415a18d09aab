// Stand-in for the Appodeal ad SDK: only the version call that Api uses.
package com.appodeal.ads;

public class Appodeal {
    public static String getVersion() {
        // This stub always returns a fixed string, where the real SDK reports its own version.
        return "0.0.0-stub";
    }
}
