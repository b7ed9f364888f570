/*
 * Two request methods, GET and POST; name() gives the uppercase method string.
 */
package com.lanvatia.cube.http;

public enum HttpMethod {
	GET, POST
}
