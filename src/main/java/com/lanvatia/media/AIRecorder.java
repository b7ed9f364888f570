/*
 * Records mono 16-bit PCM from the microphone into a WAV file on a background thread. start
 * reserves a 44-byte header and starts the recorder and a thread that appends samples and reports
 * each chunk and a loudness value. When the loop ends, the thread releases the recorder, closes
 * the file and writes the real header. stop clears the shared volatile flag and joins the thread;
 * start calls stop first, so one instance runs at most one recording.
 */
package com.lanvatia.media;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.lanvatia.cube.util.PcmConverter;
import com.lanvatia.cube.util.logger.CubeLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 录音器：单声道 16 位 PCM，边录边写 WAV 文件并回调音频数据与音量
 */
public class AIRecorder {

	public interface Callback {
		void onData(byte[] data, int size);

		void onVolume(double volume);
	}

	private volatile boolean recording;
	private Thread thread;

	/**
	 * 功能：开始录音
	 *
	 * @throws IOException 录音设备不可用或文件无法写入
	 */
	public synchronized void start(final File wavFile, final int sampleRate, final Callback callback) throws IOException {
		stop();
		int minSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
		// At least 100 ms of audio unless the device minimum is larger: at 16000 Hz, 16000 / 10 *
		// 2 = 3200 bytes, read as 1600 shorts per call.
		final int bufferSize = Math.max(minSize, sampleRate / 10 * 2);
		final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
		if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
			audioRecord.release();
			throw new IOException("AudioRecord not initialized");
		}
		final FileOutputStream os = new FileOutputStream(wavFile);
		// Placeholder that writeWavHeader overwrites once the data size is known.
		os.write(new byte[44]);
		audioRecord.startRecording();
		recording = true;
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				short[] buffer = new short[bufferSize / 2];
				long dataSize = 0;
				try {
					while (recording) {
						int read = audioRecord.read(buffer, 0, buffer.length);
						// A negative result is an AudioRecord error code and ends the recording,
						// while a zero read is retried.
						if (read < 0) {
							break;
						}
						if (read == 0) {
							continue;
						}
						short[] samples = new short[read];
						System.arraycopy(buffer, 0, samples, 0, read);
						byte[] bytes = PcmConverter.shortsToBytes(samples);
						os.write(bytes);
						dataSize += bytes.length;
						callback.onData(bytes, bytes.length);
						double sum = 0;
						for (short s : samples) {
							sum += s * s;
						}
						// Volume in dB of the mean square sample: silence gives 10 * log10(1) = 0,
						// and a full-scale 32767 signal gives about 90.3.
						callback.onVolume(10 * Math.log10(1 + sum / read));
					}
				} catch (IOException e) {
					CubeLogger.error(e, "record write failed " + wavFile);
				} finally {
					audioRecord.stop();
					audioRecord.release();
					try {
						os.close();
						writeWavHeader(wavFile, sampleRate, dataSize);
					} catch (IOException e) {
						CubeLogger.error(e, "wav header write failed " + wavFile);
					}
				}
			}
		}, "AIRecorder");
		thread.start();
	}

	/**
	 * 功能：停止录音，等待文件写完
	 */
	public synchronized void stop() {
		recording = false;
		if (null != thread) {
			try {
				// Waits until the thread has released the recorder and written the header, so the
				// file is complete when stop returns.
				thread.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			thread = null;
		}
	}

	private static void writeWavHeader(File wavFile, int sampleRate, long dataSize) throws IOException {
		RandomAccessFile raf = new RandomAccessFile(wavFile, "rw");
		try {
			int byteRate = sampleRate * 2;
			raf.seek(0);
			raf.writeBytes("RIFF");
			// RandomAccessFile writes big-endian, so reverseBytes produces the little-endian WAV
			// fields. One second at 16000 Hz gives dataSize 32000 and a RIFF size of 32036.
			// byteRate is sampleRate * 2 and block align is 2 for one 16-bit channel.
			raf.writeInt(Integer.reverseBytes((int) (36 + dataSize)));
			raf.writeBytes("WAVEfmt ");
			raf.writeInt(Integer.reverseBytes(16));
			raf.writeShort(Short.reverseBytes((short) 1));
			raf.writeShort(Short.reverseBytes((short) 1));
			raf.writeInt(Integer.reverseBytes(sampleRate));
			raf.writeInt(Integer.reverseBytes(byteRate));
			raf.writeShort(Short.reverseBytes((short) 2));
			raf.writeShort(Short.reverseBytes((short) 16));
			raf.writeBytes("data");
			raf.writeInt(Integer.reverseBytes((int) dataSize));
		} finally {
			raf.close();
		}
	}
}
