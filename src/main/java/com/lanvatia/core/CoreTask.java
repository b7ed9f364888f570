/*
 * Base for the record, replay and synthesis tasks. It keeps the service, the assignment, the
 * context and the caller's class, method and file names, which subclasses put into log lines. Its
 * poll() forwards to CoreService.pollAssignment.
 */
package com.lanvatia.core;

import android.content.Context;

import com.lanvatia.cube.Assignment;
import com.lanvatia.cube.AssignmentRunnable;

/**
 * 作业任务的公共部分：作业、调用位置（写日志用），结束时把作业移出队列
 */
abstract class CoreTask extends AssignmentRunnable {
    final CoreService coreService;
    final Assignment assignment;
    final String className;
    final String methodName;
    final String fileName;
    final Context context;

    CoreTask(CoreService coreService, Assignment assignment, String className, String methodName,
             String fileName, Context context) {
        this.coreService = coreService;
        this.assignment = assignment;
        this.className = className;
        this.methodName = methodName;
        this.fileName = fileName;
        this.context = context;
    }

    /**
     * This is the hook the assignment calls through its AssignmentRunnable.
     */
    @Override
    public void poll() {
        coreService.pollAssignment();
    }
}
