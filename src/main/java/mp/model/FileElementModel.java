/*
 * Describes a single document file carried in batch calls. Its fields identify its model code,
 * path, type, names, sequence numbers and checksum, and it has a free-form attribute map. In
 * IsrpExample the same filePath field holds a local path for createBatch and is read back from
 * queryBatch as the value passed to downLoadFile. All values except the map are plain strings,
 * with no checks in the setters.
 */
package mp.model;

import java.io.Serializable;
import java.util.Map;

public class FileElementModel implements Serializable {

	/**
	 * A fixed ID stops Java serialization from deriving one from the class shape; changing it
	 * makes earlier serialized instances unreadable.
	 */
	private static final long serialVersionUID = 2315716468372315522L;

	/**文档模型代码*/
	private String fileModelCode;
	/**文件路径（本地路径或下载URL）*/
	private String filePath;
	/**文件格式*/
	private String fileType;
	/**原文件名*/
	private String fileSaveName;
	/**存储文件名*/
	private String fileName;
	/**影像ID（文件号）*/
	private String imageId;
	/**节点序号*/
	private String nodeSeq;
	/**影像序号*/
	private String imageSeq;
	/**操作类型*/
	private String opertype;
	/**MD5*/
	private String md5;
	/**批注*/
	private String noteStream;
	/**校验文件*/
	private String checkFile;
	/**业务属性*/
	private String busiAttribute;
	/**其他属性*/
	private Map<String, String> fileOtherAttMap;

	public String getFileModelCode() {
		return fileModelCode;
	}

	public void setFileModelCode(String fileModelCode) {
		this.fileModelCode = fileModelCode;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileType() {
		return fileType;
	}

	public void setFileType(String fileType) {
		this.fileType = fileType;
	}

	public String getFileSaveName() {
		return fileSaveName;
	}

	public void setFileSaveName(String fileSaveName) {
		this.fileSaveName = fileSaveName;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getNodeSeq() {
		return nodeSeq;
	}

	public void setNodeSeq(String nodeSeq) {
		this.nodeSeq = nodeSeq;
	}

	public String getImageSeq() {
		return imageSeq;
	}

	/**
	 * Sequence numbers stay as strings, for example "1", "2", with no numeric check.
	 */
	public void setImageSeq(String imageSeq) {
		this.imageSeq = imageSeq;
	}

	public String getOpertype() {
		return opertype;
	}

	public void setOpertype(String opertype) {
		this.opertype = opertype;
	}

	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}

	public String getNoteStream() {
		return noteStream;
	}

	public void setNoteStream(String noteStream) {
		this.noteStream = noteStream;
	}

	public String getCheckFile() {
		return checkFile;
	}

	public void setCheckFile(String checkFile) {
		this.checkFile = checkFile;
	}

	public String getBusiAttribute() {
		return busiAttribute;
	}

	public void setBusiAttribute(String busiAttribute) {
		this.busiAttribute = busiAttribute;
	}

	/**
	 * Returns the stored map reference itself, so changes a caller makes to it show up in this
	 * object.
	 */
	public Map<String, String> getFileOtherAttMap() {
		return fileOtherAttMap;
	}

	public void setFileOtherAttMap(Map<String, String> fileOtherAttMap) {
		this.fileOtherAttMap = fileOtherAttMap;
	}
}
