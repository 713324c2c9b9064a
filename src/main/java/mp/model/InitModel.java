/*
 * Carries a token with an int validity value, a group's name, IP and port, user and organization
 * identifiers, an int size and the URL, IPs and ports of several OCR services as one Serializable
 * bean. Every field sits behind a getter and setter that store and return it with no checks, so
 * Strings stay null and ints stay 0 until set.
 */
package mp.model;

import java.io.Serializable;

public class InitModel implements Serializable {
	private static final long serialVersionUID = 5007140784699172120L;

	private String token;
	/**
	 * An int, so it reads 0 rather than null when never set, and nothing here requires it to be
	 * positive.
	 */
	private int tokenValidMin;

	private String groupName;
	private String groupIP;
	/**
	 * Port kept as a String, so any parsing to a number or range check is left to whoever reads
	 * it.
	 */
	private String groupPort;

	private String userName;
	private String organNo;
	private String leganNo;
	private String appId;
	private String oprId;

	/**
	 * Also an int with no bounds check; 0 when never set.
	 */
	private int smSize;

	/**
	 * OcrURL请求的URL
	 */
	private String ocrURL;

	/**
	 * 附加条形码服务的IP
	 */
	private String ocrSerIP_02;
	/**
	 * 附加条形码服务的端口
	 */
	private String ocrSerPort_02;
	/**
	 * OCR识别没有条形码的情况下，如果有印鉴，需要进行印鉴比对。
	 */
	private String ocrSerIP_03;
	/**
	 * OCR识别没有条形码的情况下，如果有印鉴，需要进行印鉴比对。
	 */
	private String ocrSerPort_03;
	/**
	 * OCR识别截图服务IP
	 */
	private String ocrSerIP_04;
	/**
	 * OCR识别截图服务端口
	 */
	private String ocrSerPort_04;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getOrganNo() {
		return organNo;
	}

	public void setOrganNo(String organNo) {
		this.organNo = organNo;
	}

	public String getLeganNo() {
		return leganNo;
	}

	public void setLeganNo(String leganNo) {
		this.leganNo = leganNo;
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getOprId() {
		return oprId;
	}

	public void setOprId(String oprId) {
		this.oprId = oprId;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public int getTokenValidMin() {
		return tokenValidMin;
	}

	public void setTokenValidMin(int tokenValidMin) {
		this.tokenValidMin = tokenValidMin;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupIP() {
		return groupIP;
	}

	public void setGroupIP(String groupIP) {
		this.groupIP = groupIP;
	}

	public String getGroupPort() {
		return groupPort;
	}

	public void setGroupPort(String groupPort) {
		this.groupPort = groupPort;
	}

	/**
	 * The OCR service settings pair by suffix: _02, _03 and _04 each have an IP and a port, both
	 * Strings and set independently, so one can be present without the other.
	 */
	public String getOcrSerIP_02() {
		return ocrSerIP_02;
	}

	public void setOcrSerIP_02(String ocrSerIP_02) {
		this.ocrSerIP_02 = ocrSerIP_02;
	}

	public String getOcrSerPort_02() {
		return ocrSerPort_02;
	}

	public void setOcrSerPort_02(String ocrSerPort_02) {
		this.ocrSerPort_02 = ocrSerPort_02;
	}

	public String getOcrSerIP_03() {
		return ocrSerIP_03;
	}

	public void setOcrSerIP_03(String ocrSerIP_03) {
		this.ocrSerIP_03 = ocrSerIP_03;
	}

	public String getOcrSerPort_03() {
		return ocrSerPort_03;
	}

	public void setOcrSerPort_03(String ocrSerPort_03) {
		this.ocrSerPort_03 = ocrSerPort_03;
	}

	public String getOcrSerIP_04() {
		return ocrSerIP_04;
	}

	public void setOcrSerIP_04(String ocrSerIP_04) {
		this.ocrSerIP_04 = ocrSerIP_04;
	}

	public String getOcrSerPort_04() {
		return ocrSerPort_04;
	}

	public void setOcrSerPort_04(String ocrSerPort_04) {
		this.ocrSerPort_04 = ocrSerPort_04;
	}

	public String getOcrURL() {
		return ocrURL;
	}

	public void setOcrURL(String ocrURL) {
		this.ocrURL = ocrURL;
	}

	public int getSmSize() {
		return smSize;
	}

	public void setSmSize(int smSize) {
		this.smSize = smSize;
	}

	/**
	 * Prints only the token, group and identity fields; smSize, ocrURL and the three OCR IP and
	 * port pairs never appear in this text.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("InitModel [token=");
		// StringBuilder writes a null field as the text null, so unset fields show as null rather
		// than failing.
		builder.append(token);
		builder.append(", tokenValidMin=");
		builder.append(tokenValidMin);
		builder.append(", groupName=");
		builder.append(groupName);
		builder.append(", groupIP=");
		builder.append(groupIP);
		builder.append(", groupPort=");
		builder.append(groupPort);
		builder.append(", userName=");
		builder.append(userName);
		builder.append(", organNo=");
		builder.append(organNo);
		builder.append(", leganNo=");
		builder.append(leganNo);
		builder.append(", appId=");
		builder.append(appId);
		builder.append(", oprId=");
		builder.append(oprId);
		builder.append("]");
		return builder.toString();
	}

}
