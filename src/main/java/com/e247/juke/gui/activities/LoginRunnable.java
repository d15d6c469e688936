/*
 * Defers a login attempt so it can be passed to runIfOnline. Running it calls the form's
 * attemptLogin with the captured username and password.
 */
package com.e247.juke.gui.activities;

class LoginRunnable implements Runnable {
    final LoginClickListener listener;
    final String username;
    final String password;

    LoginRunnable(LoginClickListener listener, String username, String password) {
        this.listener = listener;
        this.username = username;
        this.password = password;
    }

    @Override
    public void run() {
        listener.activity.attemptLogin(username, password);
    }
}
