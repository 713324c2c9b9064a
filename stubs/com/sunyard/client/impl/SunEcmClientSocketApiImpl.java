/*
 * Stand-in for the class of the same name in Sunyard's SunECM client, which no registry serves:
 * only the members that this library calls, carried to the SunECM stand-in in stubserver.StubServer.
 */
package com.sunyard.client.impl;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Paths;

import com.sunyard.client.SunEcmClientApi;
import com.sunyard.client.bean.ClientBatchBean;
import com.sunyard.client.bean.ClientBatchFileBean;
import com.sunyard.client.bean.ClientFileBean;

/** Sends each call, with the bytes of the files it names, over a socket and returns the server's answer. */
public class SunEcmClientSocketApiImpl implements SunEcmClientApi {

	private final String ip;
	private final int port;

	public SunEcmClientSocketApiImpl(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public String upload(ClientBatchBean batchBean, String groupName) throws Exception {
		return send("upload", groupName, batchBean);
	}

	public String queryBatch(ClientBatchBean batchBean, String groupName) throws Exception {
		return send("queryBatch", groupName, batchBean);
	}

	public String checkOut(ClientBatchBean batchBean, String groupName) throws Exception {
		return send("checkOut", groupName, batchBean);
	}

	public String checkIn(ClientBatchBean batchBean, String groupName) throws Exception {
		return send("checkIn", groupName, batchBean);
	}

	public String delete(ClientBatchBean batchBean, String groupName) throws Exception {
		return send("delete", groupName, batchBean);
	}

	public String update(ClientBatchBean batchBean, String groupName, boolean flag) throws Exception {
		return send("update", groupName, batchBean);
	}

	public String getModelTemplate_Client(String[] modelCodes) throws Exception {
		return send("getModelTemplate_Client", null, modelCodes);
	}

	private String send(String operation, String groupName, Serializable request) throws Exception {
		if (request instanceof ClientBatchBean) {
			for (ClientBatchFileBean part : ((ClientBatchBean) request).getDocument_Objects()) {
				for (ClientFileBean file : part.getFiles()) {
					if (file.getFileName() != null) {
						file.setContent(Files.readAllBytes(Paths.get(file.getFileName())));
					}
				}
			}
		}
		Socket socket = new Socket(ip, port);
		try {
			ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
			out.writeObject(operation);
			out.writeObject(groupName);
			out.writeObject(request);
			out.flush();
			return (String) new ObjectInputStream(socket.getInputStream()).readObject();
		} finally {
			socket.close();
		}
	}
}
