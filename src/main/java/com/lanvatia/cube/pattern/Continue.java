package com.lanvatia.cube.pattern;

/**
 * 连读项
 */
public class Continue {

}
