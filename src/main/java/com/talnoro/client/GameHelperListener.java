/*
 * Callbacks reporting whether a sign-in attempt succeeded or failed.
 */
package com.talnoro.client;

public interface GameHelperListener {
    void onSignInSucceeded();
    void onSignInFailed();
}
