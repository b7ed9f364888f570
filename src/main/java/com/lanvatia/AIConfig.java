/*
 * Holds SDK-wide settings in one lazily created singleton. Key, App and Provision copy appKey,
 * secretKey, userId and provisionFile from it inside their constructors, so a value set after such
 * an object is built does not reach that object. The debug switch is not kept here; it writes the
 * static LogConfig.buildType instead.
 */
package com.lanvatia;

import com.lanvatia.core.LogConfig;
import com.lanvatia.cube.util.BuildType;

/**
 * SDK 全局配置（单例）
 */
public class AIConfig {

	private static AIConfig instance;

	private String appKey;
	private String secretKey;
	private String userId;
	private String provisionFile;
	private String recordFilePath;
	private String resDirectory;

	private AIConfig() {
	}

	/**
	 * Synchronizing makes the null check and the creation one atomic step, so concurrent first
	 * callers all get the same instance.
	 */
	public static synchronized AIConfig getInstance() {
		if (null == instance) {
			instance = new AIConfig();
		}
		return instance;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * This stores nothing on the instance: it flips the process-wide static LogConfig.buildType
	 * between debug and release.
	 */
	public void setDebugEnable(boolean debugEnable) {
		LogConfig.buildType = debugEnable ? BuildType.debug : BuildType.release;
	}

	public String getProvisionFile() {
		return provisionFile;
	}

	public void setProvisionFile(String provisionFile) {
		this.provisionFile = provisionFile;
	}

	public String getRecordFilePath() {
		return recordFilePath;
	}

	public void setRecordFilePath(String recordFilePath) {
		this.recordFilePath = recordFilePath;
	}

	public String getResDirectory() {
		return resDirectory;
	}

	public void setResDirectory(String resDirectory) {
		this.resDirectory = resDirectory;
	}

}
