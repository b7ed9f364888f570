package com.lanvatia.core;

/**
 * 本地资源下载监听器
 */
public interface OnNativeDownloadListener {

}
