/*
 * Collects the relative endpoint paths of the ISRP server: /interface paths for business, image,
 * tree, batch, OCR-result and certificate calls, and /api paths for login, logout and modify.
 * Callers put the configured base address in front of a path, as IsrpRecApi does with
 * IsrpUtil.getIsrpURL() plus URL_REC_VALUE or URL_FILE. Every path starts with a slash, and
 * IsrpUtil.init removes a trailing slash from the base, so joining them gives exactly one slash.
 * The fields are static but not final, so reassigning one changes that path for every later
 * request.
 */
package mp.constant;

/**
 * The class is final, so it cannot be subclassed, but it keeps the implicit public constructor; an
 * instance holds no state of its own.
 */
public final class UrlConstant {
	
	/** ISRP系统业务处理URL地址 */
	public static String URL_BUSSINESS_OP = "/interface/txnOperate";
	/** 影像系统图像接口处理URL地址 */
	public static String URL_FILEINFO_OP = "/interface/fileOperate";
	/** 业务接口处理URL地址 -根据业务流水-返回业务信息*/
	public static String URL_BUSSINESS_BY_APP = "/interface/getBusiInfoByTxnSn";	
	/** 业务接口处理URL地址 -根据业务流水-返回业务信息，当流水号不存在时 返回新建信息*/
	public static String URL_BUSSINESS_NEW_BY_APP = "/interface/getBussinessWithNew";	
	/** 业务接口处理URL地址 -根据UUID-返回业务信息*/
	public static String URL_BUSSINESS_INFO = "/interface/getBusiInfo";	
	/** 业务接口处理URL地址 -根据templateId 查询模板列表*/
	public static String URL_BUSSINESS_QUERY = "/interface/getTxnFileModel";	
	/** 业务接口处理URL地址 -根据 查询新建模板树形图*/
	public static String URL_BUSSINESS_TREEJSON = "/interface/getTreeJson";	
	/** 获取水印URL地址 */
	public static String URL_WATERMARK = "/interface/getWatermark";	
	/** 交易高级查询URL地址 */
	public static String URL_BUSSINESS_HIGHT = "/interface/txnHeightQuery";
	/** ISRP系统业务处理URL地址 */
	public static String URL_BUSSINESS_OPR = "/interface/preTxnOperate";
	/** 业务接口处理URL地址 */
	public static String URL_BUSSINESS_SYS = "/interface/sysTxnOperate";
	/** 影像接口处理URL地址 -根据业务流水-返回影像信息列表*/
	public static String URL_FILEINFO_LIST_APP = "/interface/getFileInfoListByTxnSn";	
	/** 影像接口处理URL地址 -根据UUID-返回影像信息列表*/
	public static String URL_FILEINFO_LIST = "/interface/getFileInfoList";	
	/** 影像接口处理URL地址 -根据业务流水-返回影像信息*/
	public static String URL_FILEINFO_APP = "/interface/getFileInfoByTxnSN";	
	/** 影像接口处理URL地址 -根据UUID-返回影像信息*/
	public static String URL_FILEINFO = "/interface/getFileInfo";	
	/** 影像接口处理URL地址 -根据业务ID（DOC_ID）-返回影像地址*/
	public static String URL_FILE_BY_APP = "/interface/getFileByDocId";	
	/** 影像接口处理URL地址 -根据业务ID（DOC_ID）-返回大小图影像地址*/
	public static String URL_FILE_ADR = "/interface/getFileUrl";	
	/** 影像接口处理URL地址 -根据影像ID（file_id）-返回大小图影像地址*/
	public static String URL_FILE_ADR2 = "/interface/getFileUrl2";	
	/** 影像接口处理URL地址 -根据影像ID（file_id）-返回影像地址*/
	public static String URL_FILE = "/interface/getFileByImageId";	
	/** ISRP系统树形接口处理URL地址 */
	public static String URL_TREE = "/interface/TxnTreeQuery";	
	/** ISRP系统树形接口处理URL地址 */
	public static String URL_TREE_TXN = "/interface/TxnTreeQuery2";	
	/** ISRP系统影像资料接口处理URL地址 */
	public static String URL_IMAGE_MATERIAL = "/interface/sysImageMaterials";	
	/** ISRP系统树形接口处理URL地址 */
	public static String URL_TREE_BUSSINSS_TYPE = "/interface/TreeByBussinessType";	
	/** ISRP系统ocr识别接口处理URL地址 */
	public static String URL_REC_VALUE = "/interface/OcrResult";	
	
	
	/** 登录URL地址 */
	public static String URL_LOGIN = "/api/login";	
	/** 退出URL地址 */
	public static String URL_LOGINOUT = "/api/logout";		
	/**
	 * Uses the /api prefix, like the login and logout paths, not the /interface prefix used by
	 * most entries.
	 */
	public static String URL_CK_MODIFY = "/api/modify";	
	/** 批次文件URL地址 */
	public static String URL_BATCH_FILES = "/interface/getBatchFiles";	
	/** 批次文件URL地址 */
	public static String URL_BATCH_FILES2 = "/interface/getBatchFiles2";	
	/** 非二代验证证件接口处理URL地址 【交易】影像开启服务*/
	public static String URL_GDRC_TRANSACTION_OPEN = "/interface/gdrcTxnOpen";	
	/** 非二代验证证件接口处理URL地址 【交易】影像关闭服务*/
	public static String URL_GDRC_TRANSACTION_CLOSE = "/interface/gdrcTxnClose";	
	/** 非二代验证证件接口处理URL地址 【批次】影像开启服务*/
	public static String URL_GDRC_BATCH_OPEN = "/interface/gdrcBchOpen";	
	/** 非二代验证证件接口处理URL地址 【批次】影像关闭服务*/
	public static String URL_GDRC_BATCH_CLOSE = "/interface/gdrcBchClose";	
	/** 非二代验证证件接口处理URL地址 【交易】获取影像信息*/
	public static String URL_GDRC_TRANSACTION_DOWNLOAD = "/interface/gdrcTxnDownload";	
	/** 非二代验证证件接口处理URL地址 【批次】获取影像信息*/
	public static String URL_GDRC_BATCH_DOWNLOAD = "/interface/gdrcBchDownload";	
}
