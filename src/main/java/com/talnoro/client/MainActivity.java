package com.talnoro.client;

import android.content.Intent;
import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;

/**
 * The launcher: starts the game with the Android game services.
 */
public class MainActivity extends AndroidApplication {

    private AndroidServices services;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        services = new AndroidServices(this);
        initialize(new Asc(services), false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AndroidServices receives the waiting room's result only through this forward.
        services.onActivityResult(requestCode, resultCode, data);
    }
}
