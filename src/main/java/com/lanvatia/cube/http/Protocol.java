/*
 * Only HTTP is listed as a transport.
 */
package com.lanvatia.cube.http;

public enum Protocol {
	HTTP
}
