/*
 * A synthesized audio file described by directory and name, optionally carrying the text it was
 * made from; the two-argument constructor leaves that text null.
 */
package com.lanvatia.cube.output;

public class SyntheFile extends FileResource {

	private String refText;

	public SyntheFile(String resDir, String resName) {
		this(resDir, resName, null);
	}

	public SyntheFile(String resDir, String resName, String refText) {
		super(resDir, resName);
		setRefText(refText);
	}

	@Override
	protected int delete() {
		return 0;
	}

	public String getRefText() {
		return refText;
	}

	@Override
	protected boolean isExist() {
		return false;
	}

	public void setRefText(String refText) {
		this.refText = refText;
	}

}
