package com.synovex.alock;

import com.facebook.soloader.SoLoader;

/**
 * Robolectric boots this in place of MyApp (its Test* naming rule): Fresco's SoLoader finds no native library
 * folder here, so it is put in test mode first.
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        super.onCreate();
    }
}
