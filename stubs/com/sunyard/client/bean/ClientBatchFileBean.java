/*
 * Stand-in for the class of the same name in Sunyard's SunECM client, which no registry serves:
 * only the members that this library calls, carried to the SunECM stand-in in stubserver.StubServer.
 */
package com.sunyard.client.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ClientBatchFileBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String filePartName;
	private List<ClientFileBean> files = new ArrayList<ClientFileBean>();

	public String getFilePartName() {
		return filePartName;
	}

	public void setFilePartName(String filePartName) {
		this.filePartName = filePartName;
	}

	public List<ClientFileBean> getFiles() {
		return files;
	}

	public void addFile(ClientFileBean file) {
		files.add(file);
	}
}
