/*
 * Serializable bean describing one transaction element: a request ID, batch ID and version, group
 * ID, dates, an operation type, core transaction number and name, customer number and name,
 * transaction type, a tree as a JSON string, organization and corp IDs, an ID document type and
 * number, and a batch code. Every field is a String behind a getter and setter with no checks, so
 * none is required and any may be null. With no toString or equals override, instances print and
 * compare as plain Objects.
 */
package mp.model;

import java.io.Serializable;

public class TxnElementModel implements Serializable {

	private static final long serialVersionUID = 4098402576665925283L;

	/** 批量识别请求号*/
	private String processId;
	/**业务批次号*/
	private String batchId;
	/**业务批次号版本号*/
	private String batchVersion;
	/**业务组号*/
	private String groupId;
	/**批次创建日期*/
	private String createDate;
	/**业务流水号**/
	private String appNo;
	/** 业务生成日期 */
	private String workDate;
	/**修改操作类型*/
	private String opertype;
	/** 核心交易流水号*/
	private String txnNo;
	/** 核心交易名称 */
	private String txnName;

	/** 客户号 */
	private String custNo;

	/** 客户名称 */
	private String custName;
	/** 交易类型 */
	private String txnType;
	/** 树型结构 */
	private String treeJson;

	/**机构号**/
	private String orgCode;
	/**法人ID**/
	private String corpId;
	/**证件类型**/
	private String odsIdType;
	/**证件号码**/
	private String odsIdNo;
	/**批次代码 **/
	private String batchModelCode;

	/** 批量识别请求号*/
	public String getProcessId() {
		return processId;
	}

	public void setProcessId(String processId) {
		this.processId = processId;
	}

	/**业务批次号*/
	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	/**业务批次号版本号*/
	public String getBatchVersion() {
		return batchVersion;
	}

	public void setBatchVersion(String batchVersion) {
		// Version is a String, so ordering versions is left to callers; plain string order would
		// put 10 before 9.
		this.batchVersion = batchVersion;
	}

	/**业务组号*/
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	/**批次创建日期*/
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	/**修改操作类型*/
	public String getOpertype() {
		return opertype;
	}

	public void setOpertype(String opertype) {
		// Free text; no set of allowed operation types is enforced here.
		this.opertype = opertype;
	}

	/** 核心交易流水号*/
	public String getTxnNo() {
		return txnNo;
	}

	public void setTxnNo(String txnNo) {
		this.txnNo = txnNo;
	}

	/** 核心交易名称 */
	public String getTxnName() {
		return txnName;
	}

	public void setTxnName(String txnName) {
		this.txnName = txnName;
	}

	/** 客户号 */
	public String getCustNo() {
		return custNo;
	}

	public void setCustNo(String custNo) {
		this.custNo = custNo;
	}

	/** 客户名称 */
	public String getCustName() {
		return custName;
	}

	public void setCustName(String custName) {
		this.custName = custName;
	}

	/** 交易类型 */
	public String getTxnType() {
		return txnType;
	}

	public void setTxnType(String txnType) {
		this.txnType = txnType;
	}

	/** 树型结构 */
	public String getTreeJson() {
		// Held as raw text; nothing here parses it, so malformed JSON passes through unchanged.
		return treeJson;
	}

	public void setTreeJson(String treeJson) {
		this.treeJson = treeJson;
	}

	/**机构号**/
	public String getOrgCode() {

		return orgCode;
	}

	public void setOrgCode(String orgCode) {

		this.orgCode = orgCode;
	}

	/**法人ID**/
	public String getCorpId() {

		return corpId;
	}

	public void setCorpId(String corpId) {

		this.corpId = corpId;
	}

	/**证件类型**/
	public String getOdsIdType() {

		return odsIdType;
	}

	public void setOdsIdType(String odsIdType) {

		this.odsIdType = odsIdType;
	}

	/**证件号码**/
	public String getOdsIdNo() {

		return odsIdNo;
	}

	/**
	 * Set independently of odsIdType, so a number can be stored without its type or the reverse.
	 */
	public void setOdsIdNo(String odsIdNo) {

		this.odsIdNo = odsIdNo;
	}

	/**批次代码 **/
	public String getBatchModelCode() {

		return batchModelCode;
	}

	/**
	 * Shares its name with ResultModel's batchModelCode, but nothing here keeps the two in step.
	 */
	public void setBatchModelCode(String batchModelCode) {

		this.batchModelCode = batchModelCode;
	}

}
