/*
 * Locates the native engine resource for one core type as a directory plus a resource name. The
 * one-argument constructor searches AIConfig's resource directory, unzips a packaged archive on
 * first use, and reads the name from that directory's conf.xml; the other constructors take the
 * directory and name directly. delete() returns 0 without acting, isExist() always reports false,
 * clone() throws, and setSize and setUrl ignore their argument.
 */
package com.lanvatia.cube;

import android.util.Log;

import com.lanvatia.AIConfig;
import com.lanvatia.core.CoreType;
import com.lanvatia.cube.output.FileResource;
import com.lanvatia.cube.util.FileHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 本地资源类
 */
public final class NativeResource extends FileResource {

	private static final String TAG = "NativeResource";

	private AIConfig getConfig() {
		return AIConfig.getInstance();
	}

	private CoreType coreType;// 评测核心类型
	private String url;// url地址

	/**
	 * 构造器
	 * 
	 * @param coreType
	 */
	public NativeResource(CoreType coreType) {
		if (coreType != null) {
			this.setCoreType(coreType);
			String fileDir = getConfig().getResDirectory();
			// With no resource directory configured, only the core type is kept and resDir and
			// resName stay unset.
			if (fileDir != null && !"".equals(fileDir)) {
				// For a type T under directory D, the resource is D/T, or on first use the archive
				// D/T.zip.
				File file = new File(fileDir, coreType.getType());
				if (file == null || !file.exists()) {
					String fileName = String.format("%s.zip", coreType.getType());
					File zipFile = new File(fileDir, fileName);
					if (zipFile == null || !zipFile.exists()) {
						return;
					}
					try {
						FileInputStream fis = new FileInputStream(zipFile);
						FileHelper.unzip(fis, file);
						// The archive is deleted only after a successful unzip, so later
						// constructions find the directory instead.
						zipFile.delete();
						Log.e(TAG, "NativeResource unzip file->" + zipFile);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// This is also reached after a failed unzip, and the isDirectory check then
				// decides whether conf.xml is read.
				if (file != null && file.exists() && file.isDirectory()) {
					File configFile = new File(file, "conf.xml");
					InputStream fis;
					try {
						fis = new FileInputStream(configFile);
						DocumentBuilderFactory dbf = DocumentBuilderFactory
								.newInstance();
						DocumentBuilder db = dbf.newDocumentBuilder();
						Document dc;
						try {
							dc = db.parse(fis);
						} finally {
							fis.close();
						}
						// The loop runs once, so only the first <bin> element counts: its text
						// becomes the resource name and the directory's absolute path becomes
						// resDir. A parse or IO failure is printed and leaves both unset.
						NodeList binNodes = dc.getElementsByTagName("bin");
						if(binNodes!=null && binNodes.getLength() > 0){
							for (int i = 0; i < 1; i++) {
								Node binNode = binNodes.item(i);
								Log.d(TAG, "binNode:" + binNode);
								String name = binNode.getTextContent();
								this.setResDir(file.getAbsolutePath());
								this.setResName(name);
								Log.d(TAG, "dir:" + this.getResDir() + " name:"+ this.getResName());
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 构造器
	 * 
	 * @param coreType
	 * @param resDir
	 * @param resName
	 */
	public NativeResource(CoreType coreType, String resDir, String resName) {
		super(resDir, resName);
		this.setCoreType(coreType);
	}

	/**
	 * 构造器
	 * 
	 * @param coreType
	 * @param resDir
	 * @param resName
	 * @param url
	 * @param size
	 */
	public NativeResource(CoreType coreType, String resDir, String resName,
			String url, long size) {
		super(resDir, resName);
		this.setCoreType(coreType);
		this.url = url;
		// The inherited field is written directly because setSize is overridden to ignore its
		// argument.
		this.size = size;
	}

	@Override
	protected final Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}

	@Override
	protected int delete() {
		return 0;
	}

	public CoreType getCoreType() {
		return coreType;
	}

	/**
	 * 获取url地址
	 * 
	 * @return
	 */
	public String getUrl() {
		return url;
	}

	@Override
	protected boolean isExist() {
		return false;
	}

	public void setCoreType(CoreType coreType) {
		this.coreType = coreType;
	}

	/**
	 * 以防修改文件大小
	 */
	@Override
	public void setSize(long size) {

	}

	/**
	 * 忽略对下载地址的修改
	 * 
	 * @param url
	 */
	public void setUrl(String url) {

	}

	@Override
	public String toString() {
		return "resDir:" + resDir + "  name:" + resName;
	}

}
