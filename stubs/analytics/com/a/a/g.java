/*
 * Stand-in for the session-tracking SDK whose obfuscated resume/pause hooks BaseActivity calls
 * (the vendor cannot be told from the code): it records nothing.
 */
package com.a.a;

import android.app.Activity;

public class g {
    public static void a(Activity activity) {
    }

    public static void a() {
    }
}
