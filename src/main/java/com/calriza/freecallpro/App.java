package com.calriza.freecallpro;

import android.app.Application;

import com.calriza.freecallpro.bean.DaoMaster;
import com.calriza.freecallpro.bean.DaoSession;

/**
 * The application: reachable from anywhere through getInstance(), and holder of the one
 * database session.
 */
public class App extends Application {
    private static final String DB_NAME = "freecall.db";
    private static App instance;
    private DaoSession daoSession;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Opens the database on the first call; later calls share the same session.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(this, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
