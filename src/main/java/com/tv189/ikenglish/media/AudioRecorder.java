/*
 * Records microphone audio as 44.1 kHz stereo 16-bit PCM and saves it as a WAV file under a given
 * name. startRecord builds the AudioRecord when none exists and starts a worker thread that
 * streams raw samples to the .raw path until the recording flag drops, then copies that file
 * behind a 44-byte WAV header into the .wav path. release clears the flag and frees the recorder,
 * which ends the worker's loop and leads to the conversion; the next startRecord builds a fresh
 * recorder. One shared instance holds all this state.
 */
package com.tv189.ikenglish.media;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioRecorder {

	private static final String TAG = AudioRecorder.class.getSimpleName();

	private static AudioRecorder instance;

	private AudioRecord audioRecord;
	private int bufferSize = 0;
	private String rawFilePath = "";// 源文件，音频文件除头部后的部分
	private String wavFilePath = "";// 加入头部之后的音频文件
	/**
	 * Volatile because stopRecord clears it on the caller's thread while writeRawData polls it on
	 * the worker thread.
	 */
	private volatile boolean recording = false;

	// wav头文件，加在raw前，转变成wav文件。
	private void writeWavHeader(FileOutputStream out, long totalAudioLen,
			long totalDataLen, long longSampleRate, int channels, long byteRate)
			throws IOException {

		byte[] header = new byte[44];

		header[0] = 'R'; // RIFF
		header[1] = 'I';
		header[2] = 'F';
		header[3] = 'F';
		// Multi-byte header fields are little-endian, low byte first; a sample rate of 44100
		// (0xAC44), for example, is written as 0x44, 0xAC, 0, 0.
		header[4] = (byte) (totalDataLen & 0xff); // 文件长度
		header[5] = (byte) ((totalDataLen >> 8) & 0xff);
		header[6] = (byte) ((totalDataLen >> 16) & 0xff);
		header[7] = (byte) ((totalDataLen >> 24) & 0xff);
		header[8] = 'W'; // WAVE
		header[9] = 'A';
		header[10] = 'V';
		header[11] = 'E';
		header[12] = 'f'; // 'fmt
		header[13] = 'm';
		header[14] = 't';
		header[15] = ' ';
		header[16] = 16; // 4 bytes: size of 'fmt ' chunk (For PCM files, this
		// is 16.)
		header[17] = 0;
		header[18] = 0;
		header[19] = 0;
		header[20] = 1; // format(1) = PCM, 表示音频格式
		header[21] = 0;
		header[22] = (byte) channels;// 声道数：1单声道，2双声道
		header[23] = 0;
		header[24] = (byte) (longSampleRate & 0xff);// 采样率
		header[25] = (byte) ((longSampleRate >> 8) & 0xff);
		header[26] = (byte) ((longSampleRate >> 16) & 0xff);
		header[27] = (byte) ((longSampleRate >> 24) & 0xff);
		header[28] = (byte) (byteRate & 0xff);// 波形音频数据传送速率，取决于位深和采样频率
		header[29] = (byte) ((byteRate >> 8) & 0xff);
		header[30] = (byte) ((byteRate >> 16) & 0xff);
		header[31] = (byte) ((byteRate >> 24) & 0xff);
		// Two channels of 16-bit samples give 4 bytes per sample frame.
		header[32] = (byte) (2 * 16 / 8); // 块对齐
		header[33] = 0;
		header[34] = 16;// 采样位数、量伏
		header[35] = 0;
		header[36] = 'd';// data
		header[37] = 'a';
		header[38] = 't';
		header[39] = 'a';
		header[40] = (byte) (totalAudioLen & 0xff);// 用于描述音频波形实际数据的大小
		header[41] = (byte) ((totalAudioLen >> 8) & 0xff);
		header[42] = (byte) ((totalAudioLen >> 16) & 0xff);
		header[43] = (byte) ((totalAudioLen >> 24) & 0xff);
		out.write(header, 0, 44);
	}

	// 录音结束后调用，将源raw文件转换成wav文件
	private void convertRawToWav(String inFilename, String outFilename) {
		FileInputStream in = null;
		FileOutputStream out = null;
		long totalAudioLen = 0;
		// The RIFF size counts everything after its own 8 bytes: the 36 remaining header bytes
		// plus the audio data.
		long totalDataLen = totalAudioLen + 36;
		long longSampleRate = 44100;
		int channels = 2;
		// 16 bits times 44100 samples times 2 channels over 8 gives 176400 bytes per second; these
		// constants have to match the format chosen in initRecorder.
		long byteRate = 16 * 44100 * channels / 8;

		// Reuses the capture buffer size computed in initRecorder as the copy chunk size.
		byte[] data = new byte[bufferSize];
		try {
			in = new FileInputStream(inFilename);
			out = new FileOutputStream(outFilename);
			// The raw file's size is read before copying, so a raw file of 1000 bytes yields a
			// data size of 1000 and a RIFF size of 1036.
			totalAudioLen = in.getChannel().size();
			totalDataLen = totalAudioLen + 36;

			writeWavHeader(out, totalAudioLen, totalDataLen, longSampleRate,
					channels, byteRate);
			// 将源文件复制到新文件
			int len;
			while ((len = in.read(data)) != -1) {
				out.write(data, 0, len);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static synchronized AudioRecorder getInstance() {
		// Synchronized so two threads cannot each create their own instance.
		if (instance == null) {
			instance = new AudioRecorder();
		}
		return instance;
	}

	private AudioRecorder() {

	}

	// 初始化，定义路径、定义录音objet。
	private void initRecorder(String audioName, Context context) {

		// 根据当前用户id创建对应的存储目录
		rawFilePath = RecordPathUtil.getRawPath(audioName, context);
		wavFilePath = RecordPathUtil.getWavPath(audioName, context);
		// The minimum buffer size for this format is used both for the AudioRecord and for each
		// read in writeRawData.
		bufferSize = AudioRecord.getMinBufferSize(44100,
				AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT);
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
				AudioFormat.CHANNEL_IN_STEREO, AudioFormat.ENCODING_PCM_16BIT,
				bufferSize);
	}

	// 停止录音
	private void stopRecord() {
		if (audioRecord != null) {
			System.out.println("stopRecord");
			// Clearing the flag ends the worker's read loop, after which it closes the raw file
			// and converts it.
			recording = false;
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}
	}

	// 将音频数据写入文件。
	private void writeRawData() {
		// Kept here: release() stops, releases and clears the field while this loop still runs.
		AudioRecord record = audioRecord;
		byte[] buffer = new byte[bufferSize];
		FileOutputStream os;

		try {
			File file = new File(rawFilePath);
			// Removes any earlier recording with the same name before the new one is written.
			if (file.exists()) {
				file.delete();
			}
			os = new FileOutputStream(file);
		} catch (Exception e) {
			e.printStackTrace();
			// If the file cannot be opened, the loop below still reads from the recorder until
			// stopped but discards the audio.
			os = null;
		}
		while (recording) {
			// Negative results are error codes and zero means nothing was read; only positive
			// counts are written.
			int read = record.read(buffer, 0, bufferSize);
			// 如果读取音频数据没有出现错误，就将数据写入到文件
			if (read > 0 && os != null) {
				try {
					os.write(buffer, 0, read);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		try {
			if (os != null)
				os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int startRecord(String fileName, Context context) {
		// Returns 1001 when external storage is not mounted, 1002 when a recording is already
		// running, and 1000 after starting a new one.
		if (!RecordPathUtil.isSdCardMounted()) {// 没有sd卡
			return 1001;
		}
		if (recording) {
			return 1002;
		} else {
			// Paths and the recorder are built from the new file name only when no recorder
			// exists.
			if (audioRecord == null) {
				initRecorder(fileName, context);
			}
			audioRecord.startRecording();
			// The flag is set before the worker starts; otherwise its loop would see false and
			// exit at once.
			recording = true;
			new Thread(new RecordTask()).start();
		}
		return 1000;
	}

	/**
	 * Runs on its own thread, and the conversion only begins once the raw file has been closed.
	 */
	class RecordTask implements Runnable {
		@Override
		public void run() {
			writeRawData();
			convertRawToWav(rawFilePath, wavFilePath);
		}

	}

	/**
	 * Conversion to WAV happens afterwards on the worker thread, so the .wav file may not exist
	 * yet when this returns.
	 */
	public void release() {
		stopRecord();
	}
}
