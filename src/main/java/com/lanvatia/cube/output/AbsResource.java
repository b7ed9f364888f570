package com.lanvatia.cube.output;

/**
 * 资源基类
 */
public abstract class AbsResource {

}
