/*
 * Collects the chat room id, a qid taken from the uuid argument, and the hosts to connect to as
 * IPHost entries, built either from one host and port or from "host:port" strings.
 */
package com.torlato.model;

import com.qihoo.connection.Host;
import com.qihoo.connection.IPHost;

import java.util.ArrayList;
import java.util.List;

public class ChatConnectConfig {
	public String qid;
	public String roomId;
	public ArrayList<Host> ipHosts = new ArrayList<Host>();

	public ChatConnectConfig(String aHost, int aPort) {
		ipHosts.add(new IPHost(aHost, aPort));
	}

	public ChatConnectConfig(String aRoomId, List<String> aIpHosts,
			String aUuid) {
		qid = aUuid;
		roomId = aRoomId;
		if (aIpHosts != null && aIpHosts.size() > 0) {
			for (String tmpHost : aIpHosts) {
				String tmpIpAdress = tmpHost;
				// Without a colon the port stays 80; if the text after the colon is not a number,
				// the host is still cut at the colon and the port stays 80, so "h:x" gives host h,
				// port 80.
				int tmpPort = 80;
				int tmpPosition = tmpHost.indexOf(":");
				if (tmpPosition >= 0) {
					try {
						tmpIpAdress = tmpHost.substring(0, tmpPosition);
						tmpPort = Integer.valueOf(tmpHost.substring(tmpPosition + 1));
					} catch (Exception e) {
					}
				}
				ipHosts.add(new IPHost(tmpIpAdress, tmpPort));
			}
		}
	}
}
