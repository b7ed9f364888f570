/*
 * A VolleyError subtype with two constructors: one empty, and one that takes a message and a
 * cause.
 */
package com.tv189.education.user.request.error;

import com.android.volley.VolleyError;

/**
 * Exception style class encapsulating Volley errors
 */
@SuppressWarnings("serial")
public class RequestError extends VolleyError {

    public RequestError() {
        super();
    }

    public RequestError(String message, Throwable cause) {
        super(message, cause);
    }

}
