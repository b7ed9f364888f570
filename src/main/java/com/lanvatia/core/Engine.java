/*
 * Pairs an immutable handle and validity flag with a volatile running flag. The start tasks set
 * running, and CoreDelegate's stop methods read and clear it, possibly from other threads.
 */
package com.lanvatia.core;

/**
 * 引擎实体，由 AIEngineProxy.aiengineNew 创建
 */
public class Engine {

    /**
     * 引擎句柄
     */
    private final long handle;

    /**
     * 引擎是否接受了创建配置
     */
    private final boolean valid;

    /**
     * 录音或合成进行中（start 与 stop 之间）
     */
    private volatile boolean running;

    public Engine(long handle, boolean valid) {
        this.handle = handle;
        this.valid = valid;
    }

    public long getHandle() {
        return handle;
    }

    public boolean isValid() {
        return valid;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public String toString() {
        return "Engine{handle:" + handle + ", valid:" + valid + ", running:" + running + "}";
    }
}
