/*
 * Pairs a raw result buffer with a byte-array ID and the Assignment it belongs to. Only the first
 * size bytes of data count as content. toJsonResult decodes those bytes into a JsonResult, and
 * getRecordId decodes the ID once and caches it as a trimmed string.
 */
package com.lanvatia.cube.output;

import com.lanvatia.cube.Assignment;

/**
 * 带有id的json串。
 */
public class JsonMessage {

	private Assignment assignment;
	private byte[] data;
	private String recordId;
	private int size;
	private byte[] id;

	public JsonMessage(byte[] id, byte[] data, int size,
			Assignment assignment) {
		setId(id);
		setData(data);
		setSize(size);
		setAssignment(assignment);
	}

	public Assignment getAssignment() {
		return assignment;
	}

	public byte[] getData() {
		return data;
	}

	public byte[] getId() {
		return id;
	}

	public String getRecordId() {
		if (null == recordId) {
			// Decoded with the default charset; trim removes padding such as trailing spaces or
			// NUL bytes from a fixed-width ID buffer. The result is cached, so a later setId does
			// not change it.
			recordId = (new String(id)).trim();
		}
		return recordId;
	}

	public int getSize() {
		return size;
	}

	public void setAssignment(Assignment assignment) {
		this.assignment = assignment;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	public void setId(byte[] id) {
		this.id = id;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public JsonResult toJsonResult() {
		// With a 1024-byte buffer and size 30, only bytes 0 to 29 are decoded, then trimmed.
		return new JsonResult((new String(data, 0, size)).trim());
	}

	@Override
	public String toString() {
		return null;
	}

}
