/*
 * Registers the network receiver on the application first. Only when isLocal is true does it then
 * fetch the serial number.
 */
package com.lanvatia.core;

/**
 * SDK 初始化任务：注册网络广播，本地评测时预取序列号
 */
class InitSdkTask implements Runnable {
    final CoreService coreService;
    final boolean isLocal;

    InitSdkTask(CoreService coreService, boolean isLocal) {
        this.coreService = coreService;
        this.isLocal = isLocal;
    }

    @Override
    public void run() {
        coreService.registerReceiver(coreService.application);
        if (isLocal) {
            coreService.getSerialNumber(coreService.application);
        }
    }
}
