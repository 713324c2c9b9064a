/*
 * Stand-in for the class of the same name in Sunyard's SunECM client, which no registry serves:
 * only the members that this library calls, carried to the SunECM stand-in in stubserver.StubServer.
 */
package com.sunyard.client;

import com.sunyard.client.bean.ClientBatchBean;

public interface SunEcmClientApi {

	/** Answers SUCCESS<<::>>contentId, or a failure text. */
	String upload(ClientBatchBean batchBean, String groupName) throws Exception;

	/** Answers a text holding CONTENT_ID when the batch exists. */
	String queryBatch(ClientBatchBean batchBean, String groupName) throws Exception;

	/** Answers SUCCESS<<::>>checkToken, or a failure text. */
	String checkOut(ClientBatchBean batchBean, String groupName) throws Exception;

	/** Answers SUCCESS, or a failure text. */
	String checkIn(ClientBatchBean batchBean, String groupName) throws Exception;

	/** Answers SUCCESS<<::>>contentId<<::>>newVersion, or a failure text. */
	String delete(ClientBatchBean batchBean, String groupName) throws Exception;

	/** Answers SUCCESS<<::>>newVersion, or a failure text; the flag is passed on unused. */
	String update(ClientBatchBean batchBean, String groupName, boolean flag) throws Exception;

	/** Answers 0001<<::>>templateXml for {modelCode, fileModelCode}, or a failure text. */
	String getModelTemplate_Client(String[] modelCodes) throws Exception;
}
