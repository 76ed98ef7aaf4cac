package com.qihoo.connection;

/**
 * IP + 端口的主机地址
 */
public class IPHost extends Host {
	public String HOST;
	public int PORT;

	public IPHost(String host, int port) {
		HOST = host;
		PORT = port;
	}
}
