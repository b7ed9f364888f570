/*
 * Runs one scoring or synthesis job as a thread that passes engine messages on to a listener.
 * Callers hand JsonMessages to offerMessage; the thread started by the engine constructors drains
 * them in run() through pollMessage and postJsonResult, which notifies the launch or synth
 * listener and calls finish() on an error or evaluate result. finish() cancels the countdown,
 * stops the engine through CoreService and removes the assignment from its AssignmentRunnable,
 * while finishReplay() releases the replay MediaPlayer instead. prepare() must come before
 * countdown(), whose CountdownTask calls finish() when the expiration elapses. The volatile
 * isRunning flag, read on all these threads, decides whether messages are queued or posted at
 * once.
 */
package com.lanvatia.cube;

import android.media.MediaPlayer;
import android.util.Log;

import com.lanvatia.core.CoreService;
import com.lanvatia.core.CoreType;
import com.lanvatia.core.Engine;
import com.lanvatia.core.OnLaunchProcessListener;
import com.lanvatia.core.OnSyntheProcessListener;
import com.lanvatia.cube.output.JsonMessage;
import com.lanvatia.cube.output.JsonResult;
import com.lanvatia.cube.output.RecordFile;
import com.lanvatia.cube.param.CoreLaunchParam;
import com.lanvatia.cube.policy.ScorePostProcess;
import com.lanvatia.cube.util.logger.CubeLogger;
import com.lanvatia.media.AIRecorder;
import com.lanvatia.media.OnReplayListener;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 作业类
 */
public final class Assignment extends Thread {

	private static final String TAG = "Assignment";

	private CoreService coreService = CoreService.getInstance();

	private AssignType assignType;
	private Engine engine;
	private CoreLaunchParam coreParam;

	/**
	 * No capacity is given, so the queue is bounded only by Integer.MAX_VALUE and the timed offer
	 * in offerMessage does not wait in practice; run() drains it through pollMessage.
	 */
	private LinkedBlockingQueue<JsonMessage> messageQueue = new LinkedBlockingQueue<JsonMessage>();

	private Date date;
	/**
	 * Delay in milliseconds handed to Timer.schedule by countdown(). The shorter constructors
	 * default it to Long.MAX_VALUE, which countdown() cuts to the latest time Timer accepts.
	 */
	private long expiration;

	/**
	 * Keeps run() looping and makes offerMessage queue messages instead of posting them directly.
	 * Only finish() and finishReplay() clear it, and nothing sets it back to true. Volatile, as
	 * they may run on another thread than run().
	 */
	private volatile boolean isRunning;
	/**
	 * countdown() sets this while the timer is armed, and finish() cancels the timer only while it
	 * is set. CountdownTask clears it before calling finish(), so the timer whose task is running
	 * is not cancelled from inside that task.
	 */
	boolean isCounting;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Every constructor leaves this null, so until setRunnable is called, finish() and
	 * finishReplay() skip removing the assignment.
	 */
	private AssignmentRunnable runnable;

	private OnSyntheProcessListener onSyntheProcessListener;
	private OnLaunchProcessListener onLaunchProcessListener;
	private OnReplayListener onReplayListener;

	private RecordFile recordFile;
	private MediaPlayer mediaPlayer;
	private AIRecorder recorder;

	public Assignment(AssignType assignType, Engine engine,
			CoreLaunchParam coreLaunchParam) {
		this(assignType, engine, coreLaunchParam, new Date());
	}

	public Assignment(AssignType assignType, Engine engine,
			CoreLaunchParam coreLaunchParam, Date date) {
		this(assignType, engine, coreLaunchParam, date, Long.MAX_VALUE);
	}

	public Assignment(AssignType assignType, Engine engine,
			CoreLaunchParam coreLaunchParam, Date date, long expiration) {
		this.assignType = assignType;
		this.engine = engine;
		this.coreParam = coreLaunchParam;
		this.date = date;
		this.expiration = expiration;
		// This must be true before this.start() below, otherwise run() would read false and return
		// at once without posting anything.
		isRunning = true;
		// 启动消息分发线程
		this.start();
	}

	/**
	 * These constructors leave engine and coreParam null and do not start the dispatch thread.
	 * finish() calls engine.isRunning(), so it needs setEngine first. finishReplay() never touches the
	 * engine.
	 */
	public Assignment(AssignType assignType, Date date) {
		this(assignType, date, Long.MAX_VALUE);
	}

	public Assignment(AssignType assignType, Date date, long expiration) {
		this.assignType = assignType;
		this.date = date;
		this.expiration = expiration;
		isRunning = true;
	}

	/**
	 * Index into getStackTrace() of the frame whose class, method, file and line prefix each log
	 * line here. It is package-private so CountdownTask uses the same index.
	 */
	int medStackIndex = 2;

	/**
	 * Used by offerMessage once the dispatch loop has stopped, so the message is converted and
	 * posted on the caller's thread. It returns false for a null message or a null conversion.
	 */
	private boolean postJsonMessage(JsonMessage jsonMessage) {
		if (jsonMessage == null) {
			return false;
		}
		return postJsonResult(jsonMessage.toJsonResult());
	}

	/**
	 * Delivers one result: it logs the type, runs finish() for error (1) and evaluate (5), then
	 * passes the result to the listener that matches assignType. Because finish() runs before the
	 * listener, isRunning is already false when the listener sees a final result. It returns false
	 * only for a null result.
	 */
	private boolean postJsonResult(JsonResult jsonResult) {
		if (jsonResult == null) {
			return false;
		}
		int messageJsonType = jsonResult.getJsonType();
		StringBuilder sb = new StringBuilder();
		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();
		String tempclassName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getFileName();
		String methodName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getMethodName();
		sb.append(tempclassName + "." + methodName).append(
				"(" + fileName + ":" + lineNumber + ")");
		sb.append(" assignment receive json from engine, assignment is \""
				+ this + "\" engine is \"" + engine + "\"");
		sb.append(" json type is " + messageJsonType).append(
				" \neach type means {\"1\":\"error\",\"2\":\"vad\",\"3\":\"sound\",\"4\":\"segment\",\"5\":\"evaluate\"}");
		CubeLogger.info(null, sb.toString());

		// This local shadows the field; only JSON_EVALUATE copies the field into it.
		RecordFile recordFile = null;
		switch (messageJsonType) {
		case JsonResult.JSON_ERROR:
			Log.d(TAG, "assignment receive error");
			recordFile = null;
			finish();
			break;
		case JsonResult.JSON_VAD:
			Log.d(TAG, "assignment receive vad");
			recordFile = null;
			break;
		case JsonResult.JSON_SOUND:
			Log.d(TAG, "assignment receive sound");
			recordFile = null;
			break;
		case JsonResult.JSON_SEGMENT:
			Log.d(TAG, "assignment receive segment");
			recordFile = null;
			break;
		case JsonResult.JSON_EVALUATE:
			Log.d(TAG, "assignment receive evaluate");
			// Only a final evaluation carries the recording set through setRecordFile; vad, sound,
			// segment and error results are delivered with null.
			recordFile = getRecordFile();
			// finish() runs before the listener call, so stopping the engine and leaving the queue
			// still happen if the listener throws.
			finish();
			break;
		}
		// Any other assignType gets no callback, but the result still counts as posted.
		if (assignType == AssignType.score) {
			CoreType coreType = coreParam.getCoreType();
			// Only the en_sent_score core's text goes through ScorePostProcess, and the processed
			// text replaces the result's JSON before delivery.
			if (coreType == CoreType.en_sent_score) {
				String content = jsonResult.getJsonText();
				ScorePostProcess scorePostProcess = new ScorePostProcess();
				content = scorePostProcess.process(content);
				jsonResult.setJsonText(content);
			}
			getOnLaunchProcessListener().onAfterLaunch(messageJsonType,
					jsonResult, recordFile);
		} else if (assignType == AssignType.syn) {
			getOnSyntheProcessListener().onAfterSynthe(messageJsonType,
					jsonResult, null);
		}
		return true;
	}

	/**
	 * Call prepare() first, because timer and timerTask are null until then. It works once per
	 * prepare(): a TimerTask can be scheduled only once and a cancelled Timer refuses new tasks.
	 */
	public void countdown() {
		isCounting = true;
		// Timer adds the delay to the current time and rejects a negative sum, so the delay is
		// capped. With expiration Long.MAX_VALUE and now at 1,700,000,000,000 ms, the delay
		// becomes Long.MAX_VALUE - 1,700,000,000,000, so the sum lands near Long.MAX_VALUE instead
		// of wrapping negative.
		timer.schedule(timerTask, Math.min(expiration, Long.MAX_VALUE - System.currentTimeMillis()));
		Log.d(TAG, "countdown with expiration " + expiration);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		StringBuilder sb = new StringBuilder();
		sb.append("{type:");
		sb.append(assignType);
		sb.append(", hashcode:");
		sb.append(hashCode());
		sb.append(", isRunning:");
		sb.append(isRunning);
		sb.append("}");
		Log.d(TAG, sb.toString());
	}

	/**
	 * Order is: cancel the countdown, stop the engine, remove the assignment from its runnable,
	 * then clear isRunning. It may run on the dispatch thread, the timer thread or a caller
	 * thread. Only the assignment at the head of the queue stops the engine and leaves the queue,
	 * so a refused assignment or a repeat call leaves the running one alone.
	 */
	public void finish() {
		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();
		String tempclassName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getFileName();
		String methodName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getMethodName();
		StringBuilder sb = new StringBuilder();
		sb.append(tempclassName + "." + methodName).append(
				"(" + fileName + ":" + lineNumber + ")");
		CubeLogger.debug(null, sb.append(" " + methodName + " invokes.")
				.toString());

		// Timer.cancel() also ends the timer's background thread. When the timeout itself called
		// finish(), isCounting is already false and this step is skipped.
		if (isCounting) {

			StringBuilder message = new StringBuilder();
			int currentLine = Thread.currentThread().getStackTrace()[medStackIndex]
					.getLineNumber();
			message.append(tempclassName + "." + methodName).append(
					"(" + fileName + ":" + currentLine + ")");
			CubeLogger
					.info(null, message
							.append(" assignment's timer cancelled, assignment is \""
									+ this + "\"").toString());

			timer.cancel();
			isCounting = false;
		}
		// engine.isRunning() is checked first, so engine must be non-null here even for an
		// assignment that is not at the head.
		if (engine.isRunning() && coreService.peekAssignment() == this) {
			StringBuilder message = new StringBuilder();
			int currentLine = Thread.currentThread().getStackTrace()[medStackIndex]
					.getLineNumber();
			message.append(tempclassName + "." + methodName).append(
					"(" + fileName + ":" + currentLine + ")");
			CubeLogger.info(null, message
					.append(" assignment's engine stopped, assignment is \""
							+ this + "\" engine is \"" + engine + "\"")
					.toString());
			if (assignType == AssignType.score) {
				coreService.recordStop(engine);
			} else {
				coreService.synthStop(engine);
			}
		}
		// The head is checked again rather than reusing the test above, because the engine branch
		// may be skipped while the removal must still happen when this assignment heads the queue.
		if (runnable != null && coreService.peekAssignment() == this) {
			StringBuilder message = new StringBuilder();
			int currentLine = Thread.currentThread().getStackTrace()[medStackIndex]
					.getLineNumber();
			message.append(tempclassName + "." + methodName).append(
					"(" + fileName + ":" + currentLine + ")");
			CubeLogger
					.info(null, message
							.append(" assignment completed, remove assignment \""
									+ this + "\"").toString());
			runnable.poll();
		}
		if (isRunning) {
			isRunning = false;
		}
	}

	/**
	 * Ends a replay: it stops the MediaPlayer if it is playing, releases and drops it, reports 0
	 * to the replay listener, then removes the assignment from its runnable and clears isRunning.
	 * Unlike finish(), it checks neither the CoreService head nor the engine or timer.
	 */
	public void finishReplay() {
		int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
				.getLineNumber();
		String tempclassName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getClassName();
		String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getFileName();
		String methodName = Thread.currentThread().getStackTrace()[medStackIndex]
				.getMethodName();
		StringBuilder sb = new StringBuilder();
		sb.append(tempclassName + "." + methodName).append(
				"(" + fileName + ":" + lineNumber + ")");
		CubeLogger.debug(null, sb.append(" " + methodName + " invokes.")
				.toString());

		if (mediaPlayer != null) {
			// stop() runs only while the player is playing. release() follows in either case, and
			// the field is nulled so a second call skips this block.
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();

				StringBuilder message = new StringBuilder();
				int currentLine = Thread.currentThread().getStackTrace()[medStackIndex]
						.getLineNumber();
				message.append(tempclassName + "." + methodName).append(
						"(" + fileName + ":" + currentLine + ")");
				CubeLogger.info(null, message
						.append(" assignment's media player stopped, assignment is \""
								+ this + "\"").toString());
			}
			mediaPlayer.release();
			mediaPlayer = null;

			StringBuilder message = new StringBuilder();
			int currentLine = Thread.currentThread().getStackTrace()[medStackIndex]
					.getLineNumber();
			message.append(tempclassName + "." + methodName).append(
					"(" + fileName + ":" + currentLine + ")");
			CubeLogger.info(null, message
					.append(" assignment's media player released, assignment is \""
							+ this + "\"").toString());
		}
		if (onReplayListener != null) {
			onReplayListener.onAfterReplay(0);
		}
		if (runnable != null) {
			StringBuilder message = new StringBuilder();
			int currentLine = Thread.currentThread().getStackTrace()[medStackIndex]
					.getLineNumber();
			message.append(tempclassName + "." + methodName).append(
					"(" + fileName + ":" + currentLine + ")");
			CubeLogger
					.info(null, message
							.append(" assignment completed, remove assignment \""
									+ this + "\"").toString());
			runnable.poll();
		}
		if (isRunning) {
			isRunning = false;
		}
	}

	public AssignType getAssignType() {
		return assignType;
	}

	public CoreLaunchParam getCoreParam() {
		return coreParam;
	}

	public Date getDate() {
		return date;
	}

	public Engine getEngine() {
		return engine;
	}

	public long getExpiration() {
		return expiration;
	}

	public MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}

	public OnLaunchProcessListener getOnLaunchProcessListener() {
		return onLaunchProcessListener;
	}

	public OnReplayListener getOnReplayListener() {
		return onReplayListener;
	}

	public OnSyntheProcessListener getOnSyntheProcessListener() {
		return onSyntheProcessListener;
	}

	public RecordFile getRecordFile() {
		return recordFile;
	}

	public AIRecorder getRecorder() {
		return recorder;
	}

	public AssignmentRunnable getRunnable() {
		return runnable;
	}

	/**
	 * While isRunning is true the message is queued for the dispatch thread; otherwise it is
	 * posted at once on the calling thread. It returns false when interrupted (the interruption is
	 * logged and swallowed) or when the direct post finds a null message.
	 */
	public boolean offerMessage(JsonMessage jm, long timeout, TimeUnit unit) {
		boolean isOffered = false;
		try {
			if (isRunning) {
				isOffered = messageQueue.offer(jm, timeout, unit);
				// finish() may have ended run() before it took the message: post it here then.
				if (!isRunning) {
					// poll() returns null when run() has already taken the message, and
					// postJsonMessage then does nothing. isOffered keeps the result of the offer.
					postJsonMessage(messageQueue.poll());
				}
			} else {
				isOffered = postJsonMessage(jm);
			}
		} catch (InterruptedException e) {
			int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
					.getLineNumber();
			String tempclassName = Thread.currentThread().getStackTrace()[medStackIndex]
					.getClassName();
			String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
					.getFileName();
			String methodName = Thread.currentThread().getStackTrace()[medStackIndex]
					.getMethodName();
			StringBuilder sb = new StringBuilder();
			sb.append(tempclassName + "." + methodName).append(
					"(" + fileName + ":" + lineNumber + ")");
			CubeLogger.error(e, sb
					.append(" assignment offerMessage interrupted, assignment is \""
							+ this + "\"").toString());
		}
		return isOffered;
	}

	/**
	 * It returns null on timeout, and also on interruption, which is logged and not rethrown, so
	 * run() simply loops again.
	 */
	public JsonMessage pollMessage(long timeout, TimeUnit unit) {
		JsonMessage jm = null;
		try {
			jm = messageQueue.poll(timeout, unit);
		} catch (InterruptedException e) {
			int lineNumber = Thread.currentThread().getStackTrace()[medStackIndex]
					.getLineNumber();
			String tempclassName = Thread.currentThread().getStackTrace()[medStackIndex]
					.getClassName();
			String fileName = Thread.currentThread().getStackTrace()[medStackIndex]
					.getFileName();
			String methodName = Thread.currentThread().getStackTrace()[medStackIndex]
					.getMethodName();
			StringBuilder sb = new StringBuilder();
			sb.append(tempclassName + "." + methodName).append(
					"(" + fileName + ":" + lineNumber + ")");
			CubeLogger
					.error(e, sb
							.append(" assignment pollMessage interrupted, assignment is \""
									+ this + "\"").toString());
		}
		return jm;
	}

	/**
	 * The new Timer starts its thread right away. Call this before countdown(), and again before
	 * arming a countdown after a cancel.
	 */
	public void prepare() {
		timer = new Timer();
		timerTask = new CountdownTask(this);
	}

	@Override
	public void run() {
		// This is the bottom of the dispatch thread, whose stack may hold fewer frames than
		// medStackIndex (a JVM lists one stack-walking frame fewer than Android).
		StackTraceElement[] stack = Thread.currentThread().getStackTrace();
		StackTraceElement frame = stack[Math.min(medStackIndex, stack.length - 1)];
		int lineNumber = frame.getLineNumber();
		String tempclassName = frame.getClassName();
		String fileName = frame.getFileName();
		String methodName = frame.getMethodName();
		StringBuilder sb = new StringBuilder();
		sb.append(tempclassName + "." + methodName).append(
				"(" + fileName + ":" + lineNumber + ")");
		CubeLogger.debug(null, sb.append(" " + methodName + " invokes.")
				.toString());
		// Each poll waits at most 1000 ms, so once finish() clears isRunning the loop exits within
		// about a second even if no message arrives.
		while (isRunning) {
			JsonMessage jm = pollMessage(1000, TimeUnit.MILLISECONDS);
			if (jm != null) {
				postJsonResult(jm.toJsonResult());
			}
		}
	}

	public void setAssignType(AssignType assignType) {
		this.assignType = assignType;
	}

	public void setCoreParam(CoreLaunchParam coreParam) {
		this.coreParam = coreParam;
	}

	public void setDate(Date date) {
		this.date = date;
	}

	public void setEngine(Engine engine) {
		this.engine = engine;
	}

	public void setExpiration(long expiration) {
		this.expiration = expiration;
	}

	public void setMediaPlayer(MediaPlayer mediaPlayer) {
		this.mediaPlayer = mediaPlayer;
	}

	public void setOnLaunchProcessListener(
			OnLaunchProcessListener onLaunchProcessListener) {
		this.onLaunchProcessListener = onLaunchProcessListener;
	}

	public void setOnReplayListener(OnReplayListener onReplayListener) {
		this.onReplayListener = onReplayListener;
	}

	public void setOnSyntheProcessListener(
			OnSyntheProcessListener onSyntheProcessListener) {
		this.onSyntheProcessListener = onSyntheProcessListener;
	}

	public void setRecordFile(RecordFile recordFile) {
		this.recordFile = recordFile;
	}

	public void setRecorder(AIRecorder recorder) {
		this.recorder = recorder;
	}

	public void setRunnable(AssignmentRunnable runnable) {
		this.runnable = runnable;
	}

	@Override
	public String toString() {
		return "A " + assignType + " assignment with hashcode " + hashCode();
	}

}
