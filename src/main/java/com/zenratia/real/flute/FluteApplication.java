package com.zenratia.real.flute;

import android.app.Application;

import com.appizona.yehiahd.fastsave.FastSave;

/**
 * Gives FastSave its context before any screen calls FastSave.getInstance().
 */
public class FluteApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs before any activity's onCreate, so FastSave is ready for every
        // screen.
        FastSave.init(this);
    }
}
