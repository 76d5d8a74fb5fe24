package com.le.example;

import android.app.Application;

import com.le.legamesdk.LeGameSDK;

/** The example game's Application: starts the SDK once, as a game does. */
public class ExampleApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        LeGameSDK.init(this);
        System.out.println("[game] LeGameSDK.init done");
    }
}
