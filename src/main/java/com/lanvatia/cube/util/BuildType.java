/*
 * Build kinds; fromString needs the exact constant name or valueOf throws.
 */
package com.lanvatia.cube.util;

public enum BuildType {
	debug, release;
	public static BuildType fromString(final String name) {
		return Enum.valueOf(BuildType.class, name);
	}
	
}
