/*
 * Ends an assignment when its countdown elapses: prepare() creates the task and countdown()
 * schedules it. When it fires, it logs a timeout warning, clears isCounting so finish() leaves the
 * firing timer alone, then calls finish().
 */
package com.lanvatia.cube;

import android.util.Log;

import com.lanvatia.cube.util.logger.CubeLogger;

import java.util.TimerTask;

class CountdownTask extends TimerTask {

	final Assignment assignment;

	CountdownTask(Assignment assignment) {
		this.assignment = assignment;
	}

	@Override
	public void run() {
		Log.e("Assignment", "assignment countdown at " + System.currentTimeMillis());

		// Uses the assignment's medStackIndex so this log prefix matches the ones Assignment
		// writes.
		int lineNumber = Thread.currentThread().getStackTrace()[assignment.medStackIndex]
		                      					.getLineNumber();
		String tempclassName = Thread.currentThread().getStackTrace()[assignment.medStackIndex]
		                          					.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[assignment.medStackIndex]
		                             					.getFileName();
		String methodName = Thread.currentThread().getStackTrace()[assignment.medStackIndex]
		                                   					.getMethodName();
		StringBuilder sb = new StringBuilder();
		sb.append(tempclassName + "." + methodName).append(
				"(" + fileName + ":" + lineNumber + ")");
		CubeLogger.warn(null, sb
				.append(" assignment's timer overflow, assignment is \""
						+ assignment + "\"").toString());
		
		assignment.isCounting = false;
		assignment.finish();
	}

}
