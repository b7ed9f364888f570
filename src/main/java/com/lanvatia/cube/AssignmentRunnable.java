package com.lanvatia.cube;

/**
 * 执行作业的任务；作业结束时 Assignment 调用 poll() 把自己移出队列
 */
public abstract class AssignmentRunnable implements Runnable {

	public abstract void poll();

}
