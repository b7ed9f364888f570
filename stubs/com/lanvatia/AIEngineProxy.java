/*
 * Stand-in for the native speech-scoring engine bridge (JNI), which can't be had here. A plain
 * stand-in that lets the SDK's own code run: it accepts a create config with keys and a cloud or
 * native part, takes the audio fed during a take, and on stop delivers one final result from its
 * own thread, computed from the launch request (refText words, rank) and the voiced audio fed.
 * It connects to nothing. Synthesis is not supported. The stand-in licence server issues no serial
 * number, so this engine accepts none: every native (offline) take is refused, whatever serial it
 * carries; only cloud takes are scored.
 */
package com.lanvatia;

import android.content.Context;

import com.lanvatia.core.CoreType;
import com.lanvatia.core.Engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AIEngineProxy {

	public static final int AIENGINE_OPT_GET_VERSION = 1;

	/** Engine time per word of the reference text, in seconds of voiced audio. */
	private static final double SECONDS_PER_WORD = 0.3;
	/** A 16-bit sample louder than this counts as voiced. */
	private static final int VOICED_LEVEL = 500;
	private static final int SAMPLE_RATE = 16000;

	public interface Callback {
		void onResult(byte[] id, byte[] json, int size);
	}

	private static class Take {
		String recordId;
		String coreType;
		String refText;
		int rank;
		long voicedSamples;
		long fedBytes;
		Callback callback;
	}

	private static long handles;
	private static int takes;
	private static final Map<Long, CoreType[]> types = new HashMap<Long, CoreType[]>();
	private static final Map<Long, Take> running = new HashMap<Long, Take>();

	public static synchronized Object aiengineNew(String cfg, Context context, boolean cloud, boolean vad, CoreType[] coreTypes) {
		boolean valid = false;
		try {
			JSONObject json = new JSONObject(cfg);
			boolean keys = !"".equals(json.optString("appKey")) && !"".equals(json.optString("secretKey"));
			JSONObject part = json.optJSONObject(cloud ? "cloud" : "native");
			if (cloud) {
				valid = keys && null != part && !"".equals(part.optString("server"));
			} else {
				valid = keys && null != part && part.length() > 0;
			}
		} catch (JSONException e) {
			valid = false;
		}
		long handle = ++handles;
		types.put(handle, coreTypes);
		return new Engine(handle, valid);
	}

	public static int aiengineOpt(Engine engine, int opt, byte[] buf, int len) {
		if (opt != AIENGINE_OPT_GET_VERSION) {
			return -1;
		}
		byte[] version = "{\"version\":\"1.0\"}".getBytes();
		System.arraycopy(version, 0, buf, 0, Math.min(version.length, len));
		return 0;
	}

	public static synchronized int aiengineStart(Engine engine, String launchJson, byte[] id, Callback callback) {
		if (!engine.isValid()) {
			return -1;
		}
		Take take = new Take();
		try {
			JSONObject json = new JSONObject(launchJson);
			if ("native".equals(json.optString("coreProvideType"))) {
				return -1; // the stand-in licence server issues no serial, so no offline take is accepted
			}
			JSONObject request = json.getJSONObject("request");
			take.coreType = request.getString("coreType");
			Object refText = request.opt("refText");
			take.refText = refText instanceof String ? (String) refText : null;
			take.rank = request.optInt("rank", 100);
		} catch (JSONException e) {
			return -1;
		}
		CoreType[] supported = types.get(engine.getHandle());
		if (null != supported) {
			boolean found = false;
			for (CoreType type : supported) {
				found |= type.getType().equals(take.coreType);
			}
			if (!found) {
				return -1;
			}
		}
		take.recordId = String.format("%x%04x", System.currentTimeMillis(), ++takes);
		take.callback = callback;
		byte[] recordId = take.recordId.getBytes();
		System.arraycopy(recordId, 0, id, 0, Math.min(recordId.length, id.length));
		if (take.coreType.endsWith("_syn")) {
			deliver(take, error(take, 41001, "speech synthesis is not supported"));
		} else {
			running.put(engine.getHandle(), take);
		}
		return 0;
	}

	public static synchronized int aiengineFeed(Engine engine, byte[] data, int size) {
		Take take = running.get(engine.getHandle());
		if (null == take) {
			return -1;
		}
		for (int i = 0; i + 1 < size; i += 2) {
			int sample = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
			if (Math.abs(sample) > VOICED_LEVEL) {
				take.voicedSamples++;
			}
		}
		take.fedBytes += size;
		return 0;
	}

	public static synchronized int aiengineStop(Engine engine) {
		Take take = running.remove(engine.getHandle());
		if (null == take) {
			return -1;
		}
		deliver(take, take.fedBytes == 0 ? error(take, 40001, "no audio was fed") : score(take));
		return 0;
	}

	public static synchronized int aiengineCancel(Engine engine) {
		running.remove(engine.getHandle());
		return 0;
	}

	/** Each word gets its share of voiced time; a fully voiced word scores the top of the rank. */
	private static String score(Take take) {
		double voiced = (double) take.voicedSamples / SAMPLE_RATE;
		List<String> words = new ArrayList<String>();
		if (null != take.refText) {
			for (String word : take.refText.split("[^A-Za-z0-9'\\-]+")) {
				if (word.length() > 0) {
					words.add(word);
				}
			}
		}
		try {
			JSONArray details = new JSONArray();
			int total = 0;
			for (int i = 0; i < words.size(); i++) {
				double covered = Math.max(0, Math.min(1, (voiced - i * SECONDS_PER_WORD) / SECONDS_PER_WORD));
				int score = scale(take.rank, covered);
				total += score;
				details.put(new JSONObject().put("char", words.get(i)).put("score", score));
			}
			int overall = words.isEmpty() ? scale(take.rank, Math.min(1, voiced)) : Math.round((float) total / words.size());
			JSONObject result = new JSONObject().put("overall", overall).put("rank", take.rank).put("details", details);
			return new JSONObject().put("recordId", take.recordId).put("coreType", take.coreType)
					.put("refText", take.refText).put("result", result).toString();
		} catch (JSONException e) {
			return error(take, 40002, e.getMessage());
		}
	}

	/** 0..1 coverage on the rank's scale: 60..100 for rank100, 1..4 for rank4. */
	private static int scale(int rank, double covered) {
		if (rank == 4) {
			return 1 + (int) Math.round(3 * covered);
		}
		return (int) Math.round(rank * (0.6 + 0.4 * covered));
	}

	private static String error(Take take, int errId, String error) {
		try {
			return new JSONObject().put("recordId", take.recordId).put("errId", errId).put("error", error).toString();
		} catch (JSONException e) {
			return "{\"errId\":" + errId + "}";
		}
	}

	private static void deliver(final Take take, final String json) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] data = json.getBytes();
				take.callback.onResult(take.recordId.getBytes(), data, data.length);
			}
		}, "AIEngineProxy").start();
	}
}
