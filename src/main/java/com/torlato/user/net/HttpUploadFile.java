package com.torlato.user.net;

import java.io.File;
import java.net.URLConnection;

/**
 * 上传的文件：本地路径 + 表单中的参数名
 */
public class HttpUploadFile extends File {

	private static final long serialVersionUID = 1L;

	private String parameterName;

	public HttpUploadFile(String path) {
		super(path);
	}

	public String getParameterName() {
		return parameterName;
	}

	public void setParameterName(String parameterName) {
		this.parameterName = parameterName;
	}

	public String getContentType() {
		String type = URLConnection.guessContentTypeFromName(getName());
		return type == null ? "application/octet-stream" : type;
	}
}
