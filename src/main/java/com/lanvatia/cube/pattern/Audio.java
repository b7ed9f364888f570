/*
 * A mutable audio format whose defaults are wav, raw, one channel, 2 bytes per sample and 16000
 * Hz. toJsonObject writes the enum names and the numbers under matching keys. The setters accept
 * any value without checks.
 */
package com.lanvatia.cube.pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音频参数，默认与 AIRecorder 的录音格式一致：16000 Hz，单声道，16 位
 */
public class Audio {

	private AudioType audioType = AudioType.wav;
	private AudioCompress compress = AudioCompress.raw;
	private int channel = 1;
	/**
	 * Two bytes per sample is 16-bit audio, so at the defaults one second is 16000 × 1 × 2 = 32000
	 * bytes.
	 */
	private int sampleBytes = 2;
	private int sampleRate = 16000;

	public Audio() {
	}

	public AudioType getAudioType() {
		return audioType;
	}

	public int getChannel() {
		return channel;
	}

	public AudioCompress getCompress() {
		return compress;
	}

	public int getSampleBytes() {
		return sampleBytes;
	}

	public int getSampleRate() {
		return sampleRate;
	}

	public void setAudioType(AudioType audioType) {
		this.audioType = audioType;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setCompress(AudioCompress compress) {
		this.compress = compress;
	}

	public void setSampleBytes(int sampleBytes) {
		this.sampleBytes = sampleBytes;
	}

	public void setSampleRate(int sampleRate) {
		this.sampleRate = sampleRate;
	}

	public JSONObject toJsonObject() throws JSONException {
		JSONObject object = new JSONObject();
		// name() yields "wav" and "raw" for the default enum values.
		object.put("audioType", getAudioType().name());
		object.put("compress", getCompress().name());
		object.put("channel", getChannel());
		object.put("sampleBytes", getSampleBytes());
		object.put("sampleRate", getSampleRate());
		return object;
	}
}
