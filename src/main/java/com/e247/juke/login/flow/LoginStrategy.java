/*
 * One way to log in silently, plus its fallback login screen.
 */
package com.e247.juke.login.flow;

import android.app.Activity;

public interface LoginStrategy {
    void tryLogin(Activity caller, StrategyCallback callback);

    boolean openLoginScreen(Activity caller);
}
