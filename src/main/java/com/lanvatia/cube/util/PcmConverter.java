/*
 * Converts 16-bit PCM samples to and from little-endian byte arrays. Both directions return null
 * for null or empty input.
 */
package com.lanvatia.cube.util;

public class PcmConverter {
	
	// 每个short拆成两个字节，低字节在前
	public static byte[] shortsToBytes(short[] data) {
		if (data == null || data.length <= 0)
			return null;
		
		final int size = data.length;

		byte[] pcmBytes = new byte[size << 1];
		
		for(int i=0; i<size; i++) {
			pcmBytes[i << 1] = (byte) (data[i] & 0xff);
			// Masking keeps only the high byte. For example, -2 (0xFFFE) yields bytes 0xFE and
			// then 0xFF.
			pcmBytes[(i << 1) + 1] = (byte) ((data[i] & 0xff00) >> 8);
		}
		
		return pcmBytes;
	}
	
	// 每两个字节合成一个short，低字节在前（与 shortsToBytes 一致）；长度为奇数时末字节单独成一项
	public static short[] bytesToShorts(byte[] data) {
		if (data == null || data.length <= 0)
			return null;
		
		final int length = data.length;
		final int size = length >> 1;
		short[] pcmShort;
		
		if (length % 2 == 0) {
			pcmShort = new short[size];
			for (int i = 0; i < length; i += 2) {
				// Little-endian input, the low byte taken unsigned: 0x80,0x12 gives 0x1280.
				pcmShort[i >> 1] = (short) ((data[i] & 0xff) | (data[i + 1] << 8));
			}
		} else {
			// For an odd length, one extra sample holds just the last byte as its low byte, so 3
			// bytes give 2 shorts.
			pcmShort = new short[size + 1];
			for (int i = 0; i < length; i += 2) {
				pcmShort[i >> 1] = (short) ((data[i] & 0xff) | ((i + 1) < length ? (data[i + 1] << 8) : 0));
			}
		}

		return pcmShort;
	}
}
