/*
 * Base for steps that take a JSON string and return a rewritten one.
 */
package com.lanvatia.cube.policy;

public abstract class PostProcess {
	/**
	 * @param json json字符串
	 */
	abstract public String process(String json);
	
	@Override
	public String toString() {
		return super.toString();
	}
}
