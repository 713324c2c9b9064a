/*
 * Serializable result for a batch of images: batch ID, creation date and time, business and
 * transaction numbers, work date, batch code, a list of ImgResultModel entries, and a reason ID
 * with a message. All accessors store and return values unchecked, so nothing is required and any
 * field may be null.
 */
package mp.model;

import java.io.Serializable;
import java.util.List;

public class ResultModel implements Serializable {

	private static final long serialVersionUID = 7117112370844017462L;

	/**业务批次号**/
	private String batchId;
	/**批次创建日期**/
	private String createDate;
	/**批次创建时间，格式如： 09:09:09**/
	private String createTime;
	/**业务流水号**/
	private String appNo;
	/**批次业务代码**/
	private String batchModelCode;
	/**影像进行交换的日期**/
	private String workDate;
	/**影像请求交易流水号**/
	private String txnNo;

	/**
	 * Stored by reference: the setter keeps the caller's list and the getter returns that same
	 * list, so changes made through either side are shared.
	 */
	private List<ImgResultModel> imageList;

	/**
	 * Same status pair as in IsrpResult, named alike but not linked to it.
	 */
	private String reasonId;

	private String msg;

	/**批次业务代码**/
	public String getBatchModelCode() {
		return batchModelCode;
	}

	public void setBatchModelCode(String batchModelCode) {
		this.batchModelCode = batchModelCode;
	}

	/**业务批次号**/
	public String getBatchId() {
		return batchId;
	}

	public void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	/**批次创建日期**/
	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	/**批次创建时间，格式如： 09:09:09**/
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * The format in the comment above is only described; this setter stores any string unchanged.
	 */
	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	/**业务流水号**/
	public String getAppNo() {
		return appNo;
	}

	public void setAppNo(String appNo) {
		this.appNo = appNo;
	}

	/**影像进行交换的日期yyyyMMdd，格式如：20130521**/
	public String getWorkDate() {
		return workDate;
	}

	public void setWorkDate(String workDate) {
		this.workDate = workDate;
	}

	/**影像请求交易流水号**/
	public String getTxnNo() {
		return txnNo;
	}

	public void setTxnNo(String txnNo) {
		this.txnNo = txnNo;
	}

	public List<ImgResultModel> getImageList() {
		return imageList;
	}

	public void setImageList(List<ImgResultModel> imageList) {
		this.imageList = imageList;
	}

	public String getReasonId() {
		return reasonId;
	}

	public void setReasonId(String reasonId) {
		this.reasonId = reasonId;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("ResultModel [batchId=");
		builder.append(batchId);
		builder.append(", createDate=");
		builder.append(createDate);
		builder.append(", createTime=");
		builder.append(createTime);
		builder.append(", appNo=");
		builder.append(appNo);
		builder.append(", batchModelCode=");
		builder.append(batchModelCode);
		builder.append(", workDate=");
		builder.append(workDate);
		builder.append(", txnNo=");
		builder.append(txnNo);
		builder.append(", imageList=");
		// The list prints through its own toString; ImgResultModel does not override toString, so
		// each entry shows as its class name and hash code.
		builder.append(imageList);
		builder.append(", reasonId=");
		builder.append(reasonId);
		builder.append(", msg=");
		builder.append(msg);
		builder.append("]");
		return builder.toString();
	}

}
