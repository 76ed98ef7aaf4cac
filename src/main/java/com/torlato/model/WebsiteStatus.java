/*
 * The four states a website entry moves between: normal, selected, loading and failed.
 */
package com.torlato.model;

/**
 * 网站状态信息
 */
public enum WebsiteStatus {
	STATUS_NOMAL, STATUS_SELECTED, STATUS_LOADING, STATUS_FAILED;
}
