/*
 * Keeps one process-wide Application in a static field; setApplication must run before any
 * getApplication call, which otherwise throws IllegalArgumentException.
 */
package com.tv189.education.user;

import android.app.Application;

public class ApplicationHolder {
    private static Application application = null;

    public static Application getApplication() {
        if (application == null) {
            throw new IllegalArgumentException("Application had not been setted.");
        }
        return application;
    }

    public static void setApplication(Application app) {
        application = app;
    }


}
