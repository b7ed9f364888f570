/*
 * Describes a file by directory and name and reports its byte size. The size is read from disk
 * lazily and cached. toString gives the joined path.
 */
package com.lanvatia.cube.output;

import java.io.File;

public class FileResource extends AbsResource {

	protected String resDir;
	protected String resName;
	protected long size;

	public FileResource() {
	}

	public FileResource(String resDir, String resName) {
		setResDir(resDir);
		setResName(resName);
	}

	protected int delete() {
		return 0;
	}

	public String getResDir() {
		return resDir;
	}

	public String getResName() {
		return resName;
	}

	/**
	 * 获取文件数据量
	 */
	public long getSize() {
		// Zero doubles as "not yet read", and File.length returns 0 for a missing or empty file.
		// Such a file is therefore re-checked on every call until it has content.
		if (0 == size) {
			try {
				File file = new File(resDir, resName);
				setSize(file.length());
			} catch (Exception e) {
			}
		}
		return size;
	}

	protected boolean isExist() {
		return false;
	}

	public void setResDir(String resDir) {
		this.resDir = resDir;
	}
	
	public void setResName(String resName) {
		this.resName = resName;
	}

	public void setSize(long size) {
		this.size = size;
	}

	@Override
	public String toString() {
		// Joins the directory and the name with the platform separator, for example "/data" and
		// "a.wav" give "/data/a.wav".
		return resDir + File.separator + resName;
	}

}
