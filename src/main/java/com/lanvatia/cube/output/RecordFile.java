/*
 * A recorded audio file, optionally with the reference text it was recorded against and the
 * JsonResult produced for it. It extends FileResource with these two extra values. The class is
 * final and refuses cloning, and the two-argument constructor leaves refText null.
 */
package com.lanvatia.cube.output;

import java.io.File;

public final class RecordFile extends FileResource {

	protected String id;
	private JsonResult jsonResult;
	private String refText;

	public RecordFile(String resDir, String resName) {
		this(resDir, resName, null);
	}

	public RecordFile(String resDir, String resName, String refText) {
		super(resDir, resName);
		setRefText(refText);
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	@Override
	public int delete() {
		return 0;
	}

	public JsonResult getJsonResult() {
		return jsonResult;
	}

	/**
	 * Builds a new File from the stored directory and name on each call, so it reflects any later
	 * setResDir or setResName.
	 */
	public File getRecordFile() {
		return new File(resDir, resName);
	}

	public String getRefText() {
		return refText;
	}

	@Override
	protected boolean isExist() {
		return false;
	}

	public void setJsonResult(JsonResult obj) {
		jsonResult = obj;
	}

	public void setRefText(String refText) {
		this.refText = refText;
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
