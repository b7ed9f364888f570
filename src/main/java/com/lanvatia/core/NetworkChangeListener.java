/*
 * Forwards each NetworkType change straight to CoreService.setNetState, without filtering or
 * deduplication.
 */
package com.lanvatia.core;

import com.lanvatia.cube.android.NetworkReceiver;

/**
 * 网络变化时更新 CoreService 的网络状态
 */
class NetworkChangeListener implements NetworkReceiver.OnNetworkChangeListener {
    final CoreService coreService;

    NetworkChangeListener(CoreService coreService) {
        this.coreService = coreService;
    }

    @Override
    public void onNetworkChanged(NetworkReceiver.NetworkType type) {
        coreService.setNetState(type);
    }
}
