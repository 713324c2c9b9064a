/*
 * Stand-in for the class of the same name in Sunyard's SunECM client, which no registry serves:
 * only the members that this library calls, carried to the SunECM stand-in in stubserver.StubServer.
 */
package com.sunyard.client.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ClientBatchIndexBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contentID;
	private String version;
	private Map<String, String> customMap = new HashMap<String, String>();

	public String getContentID() {
		return contentID;
	}

	public void setContentID(String contentID) {
		this.contentID = contentID;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Map<String, String> getCustomMap() {
		return customMap;
	}

	public void addCustomMap(String key, String value) {
		customMap.put(key, value);
	}
}
