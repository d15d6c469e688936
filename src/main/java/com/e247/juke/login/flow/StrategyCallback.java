/*
 * Receives a strategy's outcome and the session it produced, if any.
 */
package com.e247.juke.login.flow;

import com.e247.juke.store.LoginSession;

public interface StrategyCallback {
    public void onResult(LoginResult result, LoginSession session);
}
