/*
 * Looks up a fixed English message triple (reason, description, suggestion) for each SDK error
 * code by scanning a table, and wraps the result in an ErrorMsg. A code missing from the table
 * still yields an ErrorMsg carrying that code and generic text, so getErrorMsg never returns null.
 */
package com.lanvatia.cube.util.constant;

/**
 * 错误码表
 * 9xxxxx：9 + 接口(1 创建 2 录音 3 合成 4 回放 6 云核 61 本地核) + 序号
 */
public class ErrorCode {

	/**
	 * Each row is {Integer code, reason, description, suggest}, and getErrorMsg casts by position,
	 * so a row of another shape throws when read. If a code appeared twice, the first row would
	 * win.
	 */
	private static final Object[][] MESSAGES = {
		{ 900000, "Engine busy", "Another assignment is still running.", "Wait for the current assignment to finish." },
		{ 912010, "Context is null", "initCore was called without a context.", "Pass a valid context." },
		{ 912011, "Create param is null", "initCore was called without a create param.", "Pass a CoreCreateParam." },
		{ 912012, "Create listener is null", "initCore was called without a listener.", "Pass an OnCreateProcessListener." },
		{ 922010, "Context is null", "recordStart was called without a context.", "Pass a valid context." },
		{ 922011, "Engine is null", "recordStart was called without an engine.", "Create an engine with initCore first." },
		{ 922012, "Launch param is null", "recordStart was called without a launch param.", "Pass a CoreLaunchParam." },
		{ 922013, "Launch listener is null", "recordStart was called without a listener.", "Pass an OnLaunchProcessListener." },
		{ 922014, "Engine invalid", "The engine was not created with an accepted config, record cannot start.", "Check the app key, secret key and provision file." },
		{ 922015, "Record start failed", "The engine or the recorder could not be started.", "Check the record permission and the record directory." },
		{ 932010, "Context is null", "synthStart was called without a context.", "Pass a valid context." },
		{ 932011, "Engine is null", "synthStart was called without an engine.", "Create an engine with initCore first." },
		{ 932012, "Launch param is null", "synthStart was called without a launch param.", "Pass a CoreLaunchParam." },
		{ 932013, "Synth listener is null", "synthStart was called without a listener.", "Pass an OnSyntheProcessListener." },
		{ 932014, "Engine invalid", "The engine was not created with an accepted config, synth cannot start.", "Check the app key, secret key and provision file." },
		{ 932015, "Synth start failed", "The engine could not be started.", "Create the engine again." },
		{ 940010, "Context is null", "replayStart was called without a context.", "Pass a valid context." },
		{ 940011, "Replay file is null", "replayStart was called without a file and no record was made.", "Record first or pass a file." },
		{ 940012, "Replay listener is null", "replayStart was called without a listener.", "Pass an OnReplayListener." },
		{ 940013, "Replay file not exist", "The audio file to replay does not exist.", "Check the file path." },
		{ 940014, "Replay failed", "The audio file could not be played.", "Check the audio file." },
		{ 960010, "Cloud engine config error", "The cloud engine config text is null or invalid.", "Check the create param." },
		{ 961010, "Native engine config error", "The native engine config text is null or invalid.", "Check the create param and native resources." },
	};

	/**
	 * 功能：获取错误信息
	 *
	 * @param errorId 错误码
	 * @param type 调用方固定传 2
	 * @return 错误信息，未知错误码返回通用信息
	 */
	public static ErrorMsg getErrorMsg(int errorId, int type) {
		// Linear scan in which the boxed code is unboxed and compared with ==, so errorId 940013
		// returns the row whose reason is "Replay file not exist".
		for (Object[] message : MESSAGES) {
			if ((Integer) message[0] == errorId) {
				return new ErrorMsg(errorId, (String) message[1], (String) message[2], (String) message[3]);
			}
		}
		// Fallback for unlisted codes: errorId 123 gives reason "Unknown error" and description
		// "Error 123 occurred.".
		return new ErrorMsg(errorId, "Unknown error", "Error " + errorId + " occurred.", "Try again.");
	}

	/**
	 * Value holder set once in the constructor; with no setters, a message does not change after
	 * lookup.
	 */
	public static class ErrorMsg {

		private int errorId;
		private String reason;
		private String description;
		private String suggest;

		public ErrorMsg(int errorId, String reason, String description, String suggest) {
			this.errorId = errorId;
			this.reason = reason;
			this.description = description;
			this.suggest = suggest;
		}

		public int getErrorId() {
			return errorId;
		}

		public String getReason() {
			return reason;
		}

		public String getDescription() {
			return description;
		}

		public String getSuggest() {
			return suggest;
		}

		@Override
		public String toString() {
			// Single-line form for logs, such as {errorId:900000, reason:Engine busy,
			// description:..., suggest:...}.
			return "{errorId:" + errorId + ", reason:" + reason + ", description:" + description + ", suggest:" + suggest + "}";
		}
	}
}
