/*
 * Stand-in for the class of the same name in Sunyard's SunECM client, which no registry serves:
 * only the members that this library calls, carried to the SunECM stand-in in stubserver.StubServer.
 */
package com.sunyard.client.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ClientFileBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private String fileName;
	private String filesize;
	private String fileFormat;
	private String SAVE_UID;
	private boolean ISSMALL;
	private String optionType;
	private String fileNO;
	private Map<String, String> otherAtt = new HashMap<String, String>();
	/** the file's bytes, read by the socket client before sending */
	private byte[] content;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void setFilesize(String filesize) {
		this.filesize = filesize;
	}

	public String getFileFormat() {
		return fileFormat;
	}

	public void setFileFormat(String fileFormat) {
		this.fileFormat = fileFormat;
	}

	public String getSAVE_UID() {
		return SAVE_UID;
	}

	public void setSAVE_UID(String SAVE_UID) {
		this.SAVE_UID = SAVE_UID;
	}

	public boolean isISSMALL() {
		return ISSMALL;
	}

	public void setISSMALL(boolean ISSMALL) {
		this.ISSMALL = ISSMALL;
	}

	public String getOptionType() {
		return optionType;
	}

	public void setOptionType(String optionType) {
		this.optionType = optionType;
	}

	public String getFileNO() {
		return fileNO;
	}

	public void setFileNO(String fileNO) {
		this.fileNO = fileNO;
	}

	public Map<String, String> getOtherAtt() {
		return otherAtt;
	}

	public void addOtherAtt(String key, String value) {
		otherAtt.put(key, value);
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
