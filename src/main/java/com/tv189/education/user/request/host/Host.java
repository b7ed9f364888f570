/*
 * Data holder for a host configuration response: Host wraps a single Info, whose four strings
 * carry the API, avatar, resource and upload host names, and UrlHolder.setHost copies them into
 * its cache and its preferences file.
 */
package com.tv189.education.user.request.host;

import com.tv189.education.user.beans.BaseBeans;

public class Host extends BaseBeans{
	Info info;

	public Info getInfo() {
		return info;
	}

	public void setInfo(Info info) {
		this.info = info;
	}
	
	/**
	 * Plain mutable bean with no defaults; a field the response omits stays null.
	 */
	public static class Info {
		String apihost;// api接口域名
		String headpicHost;// 用户头像域名
		String reshost;// 资源域名
		String uploadhost;// 上传域名
		public String getApihost() {
			return apihost;
		}
		public String getHeadpicHost() {
			return headpicHost;
		}
		public String getReshost() {
			return reshost;
		}
		public String getUploadhost() {
			return uploadhost;
		}
		public void setApihost(String apihost) {
			this.apihost = apihost;
		}
		public void setHeadpicHost(String headpicHost) {
			this.headpicHost = headpicHost;
		}
		public void setReshost(String reshost) {
			this.reshost = reshost;
		}
		public void setUploadhost(String uploadhost) {
			this.uploadhost = uploadhost;
		}
		
		
	}
}
