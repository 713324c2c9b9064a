/*
 * Serializable bean for one image entry: a document ID, a rear type code and an image ID, each a
 * String held behind a plain getter and setter with no checks, so any may be null.
 */
package mp.model;

import java.io.Serializable;

public class ImgResultModel implements Serializable {
	private static final long serialVersionUID = -8153460284924439717L;

	private String docID;
	private String rearType;
	private String imageId;

	/**电子影像首页ID，关键标识，唯一，不可查证可变业务影像基础信息**/
	public String getDocID() {
		return docID;
	}

	public void setDocID(String docID) {
		this.docID = docID;
	}

	/**影像图像码，可查证可变业务影像基础信息**/
	public String getRearType() {
		return rearType;
	}

	public void setRearType(String rearType) {
		this.rearType = rearType;
	}

	/**影像图像的imageId,影像图像信息**/
	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

}
