/*
 * Serializable base for results, carrying a numeric error code and its message.
 */
package com.torlato.user.model;

import java.io.Serializable;

public class ResultInfo implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public int errCode;
	public String errMsg;
}
