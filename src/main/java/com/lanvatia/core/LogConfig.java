package com.lanvatia.core;

import com.lanvatia.cube.util.BuildType;

/**
 * 日志配置，由 ConfigLoadTask 从服务器的 config.xml 更新
 * 级别：1 info, 2 debug, 3 warn, 4 error, 5 fatal
 */
public class LogConfig {

	public static String logFilePath;

	public static boolean uploadEnabled = false;

	public static int levelFrom = 3;

	public static int levelTo = 5;

	public static BuildType buildType = BuildType.release;

}
