// Stand-in for BaseGameUtils' GameHelper, the Google Play games sign-in helper (not served by any
// registry). Sign-in is not rebuilt: a user-initiated sign-in succeeds at once and is reported to
// the listener; signOut ends it; onStart changes nothing.
package com.talnoro.client.BaseGameUtils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.GamesClient;
import com.talnoro.client.GameHelperListener;

public class GameHelper {
    private final GamesClient gamesClient = new GamesClient("player_local");
    private GameHelperListener listener;
    private boolean signedIn = false;

    public GameHelper(Activity activity) {
    }

    public void setup(GameHelperListener listener, int clientsToUse) {
        this.listener = listener;
    }

    public void onStart(Activity activity) {
    }

    public void beginUserInitiatedSignIn() {
        signedIn = true;
        listener.onSignInSucceeded();
    }

    public void signOut() {
        signedIn = false;
    }

    public boolean isSignedIn() {
        return signedIn;
    }

    public GamesClient getGamesClient() {
        return gamesClient;
    }

    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
    }
}
