/*
 * Process-wide holder for one Volley RequestQueue. getInstance creates the single instance lazily
 * under the class lock, and getRequestQueue returns null until setRequestQueue has been called.
 */
package com.tv189.education.user.request.manager;

import com.android.volley.RequestQueue;

/**
 * Holds the one request queue of the application (set by IKApplication).
 */
public class RequestManager {
    private static RequestManager instance = null;

    private RequestQueue requestQueue;

    private RequestManager() {
    }

    public static synchronized RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }
}
