/*
 * Wraps a socket client for a content management server so callers can upload, update and delete
 * batches of files, each batch identified by a content id and a business start date. UploadOCX and
 * update group the caller's file models by file part code. For each distinct code they build one
 * part bean holding one file bean per model, plus a thumbnail bean for images, and delete the
 * generated thumbnails afterwards. delete checks the batch out (checkOut first runs checkBatch),
 * deletes it, and hands the token to checkIn in a finally block. Server replies are plain strings:
 * success is detected by a marker substring, and fields are read by splitting on "<<::>>". Every
 * call shares the one client and group name set by the constructor.
 */
package mp.isrpapi;

import com.sunyard.client.SunEcmClientApi;
import com.sunyard.client.bean.ClientBatchBean;
import com.sunyard.client.bean.ClientBatchFileBean;
import com.sunyard.client.bean.ClientBatchIndexBean;
import com.sunyard.client.bean.ClientFileBean;
import com.sunyard.client.impl.SunEcmClientSocketApiImpl;
import com.sunyard.util.OptionKey;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import mp.constant.IsrpConstant;
import mp.model.FileElementModel;
import mp.model.InitModel;
import mp.model.IsrpResult;
import mp.model.TxnElementModel;
import mp.tools.ImageUtil;
import mp.tools.StringUtil;

import org.apache.log4j.Logger;

/**
 * Client wrapper for the SunECM content management platform.
 */
public class SunEcmAPI {
	private static Logger logger = Logger.getLogger("SunEcmAPI");
	/**
	 * Keys for the custom index fields and per-file attributes. The string values, not the field
	 * names, are what reach the server, so editing a value renames the attribute sent.
	 */
	private String busi_start_date="BUSI_START_DATE";
	private String busi_serial_no="BUSI_SERIAL_NO";
	private String tree_json="TREE_JSON";
	private String file_save_name="ORG_FILENAME";
	private String file_name="FILENAME";
	private String file_type="FILETYPE";
	private String node_seq="NODESEQ";
	private String image_seq="IMAGESEQ";
	private String up_loaded="UPLOADED";
	private String doc_id="DOCID";
	private String oper_type="OPERTYPE";
	private String rear_type = "REARTYPE";
	private String md5="MD5";
	private String note_stream = "NOTESTREAM";
	private String check_file = "CHECKFILE";
	private String busiAttribute = "BUSIATTRIBUTE";
	
	/**
	 * Created once in the constructor and shared by every server call in this class.
	 */
	private SunEcmClientApi clientApi;
	
	/**
	 * Sent with every server call to pick the server group.
	 */
	private String groupName;
	
	/**
	 * @param ip		server address
	 * @param socketPort		server socket port
	 * @param groupName		server group name
	 */
	public SunEcmAPI(String ip,String socketPort,String groupName){
		this.groupName=groupName;
		// Integer.parseInt throws NumberFormatException for a non-numeric port, so construction
		// fails at once rather than producing an object without a client.
		clientApi = new SunEcmClientSocketApiImpl(ip,Integer.parseInt(socketPort));
		if(clientApi==null){
			logger.info("###\u6784\u9020\u7ba1\u7406\u5e73\u53f0\u5931\u8d25\uff01###");
		}
		logger.info("###\u6784\u9020\u7ba1\u7406\u5e73\u53f0API\u5bf9\u8c61\u6210\u529f\uff01###");
	}
	
	/**
	 * Uploads a new batch with its files; images also get a thumbnail.
	 * @param tokenModel	login and token data
	 * @param txnModel		batch data
	 * @param fileModelList		files to upload
	 * @param tempPath		directory for generated thumbnails
	 * @return upload result, carrying the content id on success
	 */
	public IsrpResult UploadOCX(InitModel tokenModel,
			TxnElementModel txnModel, List<FileElementModel> fileModelList,String tempPath) {
		// Collects thumbnails generated during this call. The finally block deletes every non-null
		// entry whether the upload succeeds, fails, returns early or throws.
		List<File> tempFileList = new ArrayList();
		try {
			ClientBatchBean clientBatchBean = new ClientBatchBean();
			clientBatchBean.setModelCode(txnModel.getBatchModelCode());
			clientBatchBean.setBreakPoint(false);
			clientBatchBean.setOwnMD5(true);
			clientBatchBean.setToken_code(tokenModel.getToken());
			clientBatchBean.setAPP_ID(txnModel.getAppNo());
			clientBatchBean.setCredit_union_code(tokenModel.getLeganNo());
			clientBatchBean.setOrganization_code(tokenModel.getOrganNo());
			clientBatchBean.setEmployee_number(tokenModel.getOprId());

			ClientBatchIndexBean clientBatchIndexBean = new ClientBatchIndexBean();
			
			String treeJson = txnModel.getTreeJson();
			String batchId = txnModel.getBatchId();
			
			// The business start date and serial number are always indexed. The tree JSON is added
			// only when non-empty, and a content id only when the caller already has a batch id;
			// otherwise the id is read from the server reply below.
			clientBatchIndexBean.addCustomMap(busi_start_date, txnModel.getCreateDate());
			clientBatchIndexBean.addCustomMap(busi_serial_no, txnModel.getTxnNo());
			
			if(!StringUtil.isEmpty(treeJson)){
				clientBatchIndexBean.addCustomMap(tree_json, treeJson);
			}
			
			if(!StringUtil.isEmpty(batchId)){
				clientBatchIndexBean.setContentID(batchId);
			}
			
			clientBatchBean.setIndex_Object(clientBatchIndexBean);
			

			// distinct file part codes
			Set<String> fileModelCodeSet = new HashSet();
			// The HashSet drops repeated codes so each part is built once. Its iteration order is
			// unspecified, so parts are added in no fixed order.
			for(FileElementModel fileModel:fileModelList){
				String fileModelcode = fileModel.getFileModelCode();
				fileModelCodeSet.add(fileModelcode);
			}
			
			Iterator<String> iter = fileModelCodeSet.iterator();
			while (iter.hasNext()) {
				String fileCode = iter.next();
				
				ClientBatchFileBean clientBatchFileBean = new ClientBatchFileBean();
				clientBatchFileBean.setFilePartName(fileCode);
				

				// Rescans the whole list for every code, so the work is codes times files; for
				// example, 3 codes and 10 files make 30 comparisons.
				Iterator<FileElementModel> iterator = fileModelList
						.iterator();
				while (iterator.hasNext()) {

					FileElementModel fileModel = iterator.next();
					if (fileModel.getFileModelCode().equals(fileCode)) {
						String filePath = fileModel.getFilePath();
						String fileFormat = fileModel.getFileType();
						String fileSaveName = fileModel.getFileSaveName();
						String nodeSeq = fileModel.getNodeSeq();
						String imageSeq = fileModel.getImageSeq();
						String operType = fileModel.getOpertype();
						String MD5 = fileModel.getMd5();
						String noteStream = fileModel.getNoteStream();
						String checkFile = fileModel.getCheckFile();
						String Attribute = fileModel.getBusiAttribute();
						Map<String,String> otherAttMap = fileModel.getFileOtherAttMap();

						// The size comes from the file on disk; java.io.File.length returns 0 for
						// a file that does not exist, so a bad path is sent with size "0".
						File file = new File(filePath);
						
						ClientFileBean fileBean = new ClientFileBean();
						fileBean.setFileName(filePath);
						fileBean.setFilesize(file.length()+"");
						fileBean.setFileFormat(fileFormat);
						
						// fall back to the file name taken from the path
						if(StringUtil.isEmpty(fileSaveName)){
							// Both slash styles are first turned into the platform separator, then
							// the last segment is taken. For example, "C:\scan\a.jpg" on a Unix
							// host becomes "C:/scan/a.jpg" and yields "a.jpg"; a path with no
							// separator gives index -1, so substring(0) returns the whole path.
							int index = filePath.replace("\\", "/").replace("/", File.separator).lastIndexOf(File.separator);
							fileSaveName=filePath.replace("\\", "/").replace("/", File.separator).substring(index+1);
						}
						
						fileBean.addOtherAtt(file_save_name, fileSaveName);
						
						// The stored name is a random UUID with its four dashes removed (32 hex
						// characters) plus the format, so repeated uploads of one original get
						// distinct names; the original name travels separately under ORG_FILENAME.
						String UUIDStr = UUID.randomUUID().toString().replace("-","");
						
						fileBean.addOtherAtt(file_name, UUIDStr+"."+fileFormat);
						fileBean.addOtherAtt(up_loaded, "Y");
						// Optional attributes are added only when non-null; an empty string is
						// still sent.
						if(nodeSeq!=null){
							fileBean.addOtherAtt(node_seq, nodeSeq);
						}
						if(imageSeq!=null){
							fileBean.addOtherAtt(image_seq, imageSeq);
						}
						if(operType!=null){
							fileBean.addOtherAtt(oper_type, operType);
						}
						if(MD5!=null){
							fileBean.addOtherAtt(md5, MD5);
						}
						if(noteStream!=null){
							fileBean.addOtherAtt(note_stream, noteStream);
						}
						if(checkFile!=null){
							fileBean.addOtherAtt(check_file, checkFile);
						}
						
						if(Attribute!=null){
							fileBean.addOtherAtt(busiAttribute, Attribute);
						}
						
						// The caller's extra attributes are copied as given, after the fixed ones.
						if(otherAttMap!=null){
							for (Map.Entry<String, String> entry : otherAttMap.entrySet()) {
								fileBean.addOtherAtt(entry.getKey(), entry.getValue());
							}
						}
						// Images get a thumbnail of size smSize written under tempPath. It is
						// listed for cleanup before the null check, and a failed thumbnail aborts
						// the whole upload; returning here still runs finally, which removes
						// thumbnails already made for earlier files.
						if(ImageUtil.isImage(file)){
							File smallFile = ImageUtil.getSmallImg(filePath, tempPath,tokenModel.getSmSize());
							tempFileList.add(smallFile);
							if(smallFile==null){
								return new IsrpResult(
										IsrpConstant.FAIL,
										"\u3010\u4e0a\u4f20\u5f02\u5e38\u3011\uff1a\u751f\u6210\u7f29\u7565\u56fe\u5931\u8d25\uff01",
										null);
							}
							
							// original and thumbnail share the same SAVE_UID
							String uidStr = UUID.randomUUID().toString();
							
							// The original is marked not small and the thumbnail small. They share
							// one SAVE_UID, and both get FILETYPE "I".
							fileBean.setSAVE_UID(uidStr);
							fileBean.setISSMALL(false);
							fileBean.addOtherAtt(file_type, "I");

							ClientFileBean smallFileBean = new ClientFileBean();
							smallFileBean.setFileName(smallFile.getAbsolutePath());
							smallFileBean.setFileFormat(fileFormat);
							smallFileBean.setISSMALL(true);
							
							smallFileBean.setSAVE_UID(uidStr);
							
							// The thumbnail name reuses the original's UUID with "_SM" appended,
							// e.g. "<uuid>_SM.jpg" next to "<uuid>.jpg".
							smallFileBean.addOtherAtt(file_name, UUIDStr+"_SM"+"."+fileFormat);
							smallFileBean.addOtherAtt(file_type, "I");
							smallFileBean.addOtherAtt(up_loaded, "Y");
							// Within a part, the thumbnail bean is added before its original.
							clientBatchFileBean.addFile(smallFileBean);
						}
						clientBatchFileBean.addFile(fileBean);
					}
				}
				// Adds one part per distinct code, even if the inner loop matched nothing.
				clientBatchBean.addDocument_Object(clientBatchFileBean);

			}
			
			
			// Success is a reply containing "SUCCESS"; the second field is the content id, so
			// "SUCCESS<<::>>abc" yields "abc". Any other reply, including null, is returned
			// unchanged as the failure message.
			String resultMsg = clientApi.upload(clientBatchBean,groupName);
			if(!StringUtil.isEmpty(resultMsg)&&resultMsg.contains("SUCCESS")){
				logger.info("#######\u4e0a\u4f20\u8fd4\u56de\u7684\u4fe1\u606f["+resultMsg+"]#######");
				String result3[] = resultMsg.split("<<::>>");
				String contentId = result3[1];
				return new IsrpResult(
						IsrpConstant.SUCCESS,
						"\u4e0a\u4f20\u6210\u529f\uff01",
						contentId);
			}
			
			return new IsrpResult(IsrpConstant.FAIL, resultMsg,
					null);
			
		} catch (Exception e) {
			e.printStackTrace();
			logger.error(e);
			return new IsrpResult(IsrpConstant.FAIL, "\u3010\u4e0a\u4f20\u5f02\u5e38\u3011:\u7cfb\u7edf\u5f02\u5e38\uff01", null);
		}finally{
			if (tempFileList != null && tempFileList.size() > 0) {
				for (File temFile : tempFileList) {
					if (temFile != null) {
						temFile.delete();
					}
				}
			}
		}
	}
	
	
	/**
	 * Returns the check-out token (the second field of a "SUCCESS" reply), or "" when the batch is
	 * not found, the server refuses, or an exception occurs. Callers treat an empty string as
	 * failure.
	 */
	public String checkOut(InitModel tokenModel, TxnElementModel txnModel){
		String checkToken = "";
		// only an existing batch can be checked out
		if(!checkBatch(tokenModel,txnModel) ){
			return "";
		}
		ClientBatchBean clientBatchBean = new ClientBatchBean();
		clientBatchBean.setToken_code(tokenModel.getToken());
		clientBatchBean.setAPP_ID(txnModel.getAppNo());
		clientBatchBean.setModelCode(txnModel.getBatchModelCode());
		// Only the business start date and content id identify the batch here; no version is sent.
		clientBatchBean.getIndex_Object().addCustomMap(busi_start_date, txnModel.getCreateDate());
		clientBatchBean.getIndex_Object().setContentID(txnModel.getBatchId());
		
		try {
			checkToken = clientApi.checkOut(clientBatchBean,groupName);
			if(!StringUtil.isEmpty(checkToken)&&checkToken.contains("SUCCESS")){
				String result[] = checkToken.split("<<::>>");
				return result[1];
			}else{
				logger.info("#######\u68c0\u51fa\u8fd4\u56de\u7684\u4fe1\u606f["+checkToken+"]#######");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
			
		return "";
	}
	
	/**
	 * Queries the batch and returns true only when the reply contains "CONTENT_ID". Any other
	 * reply, a null reply or an exception gives false.
	 */
	public boolean checkBatch(InitModel tokenModel,
			TxnElementModel txnModel){
		ClientBatchBean batchBean = new ClientBatchBean();
		batchBean.setToken_code(tokenModel.getToken());
		batchBean.setAPP_ID(txnModel.getAppNo());
		batchBean.setCredit_union_code(tokenModel.getLeganNo());
		batchBean.setModelCode(txnModel.getBatchModelCode());
		String version = txnModel.getBatchVersion();
		// A null or empty batch version is sent as "0". Because "".equals(null) is false, the
		// order of the two tests does not matter.
		if("".equals(version) || version==null){
			version = "0";
		}
		batchBean.getIndex_Object().setVersion(version);
		batchBean.getIndex_Object().setContentID(txnModel.getBatchId());
		batchBean.getIndex_Object().addCustomMap(busi_start_date, txnModel.getCreateDate());
		
		try{
			if(batchBean!=null){
				String resultMsg = clientApi.queryBatch(batchBean, groupName);
				if(!StringUtil.isEmpty(resultMsg)&&resultMsg.contains("CONTENT_ID")){
					return true;
				}
			}
			}catch(Exception e){
				e.printStackTrace();
			}
			return false;
	}
	
	/**
	 * Returns false at once for an empty token without contacting the server, and true only for a
	 * reply containing "SUCCESS". The bean is built before that check, so txnModel and tokenModel
	 * must be non-null even then.
	 */
	public boolean checkIn(InitModel tokenModel,
			TxnElementModel txnModel,
			String checkToken){
		ClientBatchBean clientBatchBean = new ClientBatchBean();
		clientBatchBean.setToken_code(tokenModel.getToken());
		clientBatchBean.setAPP_ID(txnModel.getAppNo());
		clientBatchBean.setModelCode(txnModel.getBatchModelCode());
		clientBatchBean.getIndex_Object().addCustomMap(busi_start_date, txnModel.getCreateDate());
		clientBatchBean.getIndex_Object().setContentID(txnModel.getBatchId());
		
		if(StringUtil.isEmpty(checkToken)){
			return false;
		}
		clientBatchBean.setCheckToken(checkToken);
		try {
			String resultMsg = clientApi.checkIn(clientBatchBean,groupName);
			if(!StringUtil.isEmpty(resultMsg)&&resultMsg.contains("SUCCESS")){
				return true;
			}else{
				logger.debug("#######\u68c0\u5165\u8fd4\u56de\u7684\u4fe1\u606f["+resultMsg+"]#######");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
		
	/**
	 * Deletes a batch: checks it out, deletes it and checks it back in.
	 * @param tokenModel	login and token data
	 * @param txnModel		batch data
	 * @return delete result, carrying the new version
	 */
	public IsrpResult delete(InitModel tokenModel,
			TxnElementModel txnModel) {

		// "-1" is returned as the version in every failure result.
		String newVersion = "-1";
		String checkToken = "";
		try {
			// An empty token covers both a missing batch (through checkBatch) and a refused
			// check-out.
			checkToken = checkOut(tokenModel,txnModel);
			
			if(StringUtil.isEmpty(checkToken)){
				return new IsrpResult(
						IsrpConstant.FAIL,
						"\u3010\u5220\u9664\u5f02\u5e38\u3011:\u6279\u6b21\u68c0\u51fa\u5931\u8d25\uff01",
						newVersion);
			}
			
			ClientBatchBean clientBatchBean = new ClientBatchBean();
			clientBatchBean.setModelCode(txnModel.getBatchModelCode());
			clientBatchBean.setToken_code(tokenModel.getToken());
			clientBatchBean.setAPP_ID(txnModel.getAppNo());
			clientBatchBean.setCredit_union_code(tokenModel.getLeganNo());
			clientBatchBean.setEmployee_number(tokenModel.getOprId());
			clientBatchBean.getIndex_Object().setContentID(txnModel.getBatchId());
			clientBatchBean.getIndex_Object().setVersion(txnModel.getBatchVersion());
			clientBatchBean.getIndex_Object().addCustomMap(busi_start_date, txnModel.getCreateDate());
			// The token from checkOut authorises the delete.
			clientBatchBean.setCheckToken(checkToken);
			
			
			String resultMsg = clientApi.delete(clientBatchBean,groupName);
			logger.info("#######\u5220\u9664\u6279\u6b21\u8fd4\u56de\u7684\u4fe1\u606f["+resultMsg+"]#######");
			// The new version is the third field, so "SUCCESS<<::>>id<<::>>3" gives "3".
			if(!StringUtil.isEmpty(resultMsg)&&resultMsg.contains("SUCCESS")){
				String result3[] = resultMsg.split("<<::>>");
				newVersion=result3[2];
				return new IsrpResult(
						IsrpConstant.SUCCESS,
						"\u6279\u6b21\u5220\u9664\u6210\u529f\uff01",
						newVersion);
			}
			return new IsrpResult(
					IsrpConstant.FAIL,
					resultMsg,
					newVersion);

		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		}finally{
			// Runs on every path, including the early return after a failed check-out. There
			// checkIn sees the empty token and returns without a server call; its result is
			// ignored.
			checkIn(tokenModel,txnModel,checkToken);
		}
		// Reached only when an exception was caught above.
		return new IsrpResult(IsrpConstant.FAIL,
				"\u7cfb\u7edf\u5f02\u5e38\uff01", newVersion);

	}
	

	
	/**
	 * Sends the batch model code and file model code as a two-element array. Unlike the other
	 * calls, success is marked by "0001"; the second field is returned. Any other reply or an
	 * exception gives null.
	 */
	public String getTemplateXml(String modelCode,String FileModelCode){
		String[] modeCodes={modelCode,FileModelCode};
		try {
			String resultMsg = clientApi.getModelTemplate_Client(modeCodes);
			logger.debug("#######\u5ba2\u6237\u7aef\u83b7\u53d6\u5185\u5bb9\u6a21\u578b\u6a21\u7248\u8fd4\u56de\u7684\u4fe1\u606f["+resultMsg+"]#######");
			if(!StringUtil.isEmpty(resultMsg)&&resultMsg.contains("0001")){
				return resultMsg.split("<<::>>")[1];
			}
		} catch (Exception e) {
			logger.error(e);
		}
		return null;
	}
	

	
	/**
	 * Updates a batch; each file's operation type selects the action:
	 * U_ADD, U_REPLACE, U_DEL or U_MODIFY.
	 * @param tokenModel	login and token data
	 * @param txnModel		batch data
	 * @param fileModelList		files to process
	 * @param tempPath		directory for generated thumbnails
	 * @return update result, carrying the new version
	 */
	public IsrpResult update(InitModel tokenModel,
			TxnElementModel txnModel, List<FileElementModel> fileModelList,String tempPath) {

		// "-1" is returned as the version whenever no new version was parsed.
		String newVersion = "-1";
		List<File> tempFileList = new ArrayList();
		// The bean and all file beans are built before the try below, so exceptions while building
		// propagate to the caller instead of becoming a failure result.
		ClientBatchBean clientBatchBean = new ClientBatchBean();
		clientBatchBean.setModelCode(txnModel.getBatchModelCode());
		clientBatchBean.setOwnMD5(true);
		clientBatchBean.setToken_code(tokenModel.getToken());
		clientBatchBean.setAPP_ID(txnModel.getAppNo());
		clientBatchBean.setCredit_union_code(tokenModel.getLeganNo());
		clientBatchBean.setEmployee_number(tokenModel.getOprId());
		clientBatchBean.getIndex_Object().setContentID(txnModel.getBatchId());
		// The caller's batch version is sent as given, with no "0" default as in checkBatch.
		clientBatchBean.getIndex_Object().setVersion(txnModel.getBatchVersion());
		clientBatchBean.getIndex_Object().addCustomMap(busi_start_date, txnModel.getCreateDate());
		if(!StringUtil.isEmpty(txnModel.getTreeJson())){
			clientBatchBean.getIndex_Object().addCustomMap(tree_json, txnModel.getTreeJson());
		}
		
		
		// distinct file part codes
		Set<String> fileModelCodeSet = new HashSet();
		// A null or empty list yields no parts, so the update carries only index data such as the
		// tree JSON.
		if(fileModelList!=null && fileModelList.size()>0){
			for(FileElementModel fileModel:fileModelList){
				String fileModelcode = fileModel.getFileModelCode();
				fileModelCodeSet.add(fileModelcode);
			}
		}
		
		Iterator<String> iter = fileModelCodeSet.iterator();
		while (iter.hasNext()) {
			String fileCode = iter.next();
			
			ClientBatchFileBean batchFileBean = new ClientBatchFileBean();
			batchFileBean.setFilePartName(fileCode);
			

			for (FileElementModel fileModel:fileModelList ) {

				if (fileModel.getFileModelCode().equals(fileCode)) {
					String filePath = fileModel.getFilePath();
					String fileFormat = fileModel.getFileType();
					String fileSaveName = fileModel.getFileSaveName();
					String fileNo = fileModel.getImageId();
					String nodeSeq = fileModel.getNodeSeq();
					String imageSeq = fileModel.getImageSeq();
					String operType = fileModel.getOpertype();
					String MD5 = fileModel.getMd5();
					String noteStream = fileModel.getNoteStream();
					String checkFile = fileModel.getCheckFile();
					String Attribute = fileModel.getBusiAttribute();
					Map<String,String> otherAttMap = fileModel.getFileOtherAttMap();
					
					// The operation type picks the branch. A type matching none of the four adds
					// no file bean, but the part is still added. U_ADD mirrors UploadOCX, except
					// the option type is set on both beans and no OPERTYPE attribute is sent.
					if(OptionKey.U_ADD.equals(operType)){
						File file = new File(filePath);
						ClientFileBean fileBean = new ClientFileBean();
						
						fileBean.setOptionType(operType);
						fileBean.setFileName(filePath);
						fileBean.setFilesize(file.length()+"");
						fileBean.setFileFormat(fileFormat);
						
						// fall back to the file name taken from the path
						if(StringUtil.isEmpty(fileSaveName)){
							int index = filePath.replace("\\", "/").replace("/", File.separator).lastIndexOf(File.separator);
							fileSaveName=filePath.replace("\\", "/").replace("/", File.separator).substring(index+1);
						}
						
						fileBean.addOtherAtt(file_save_name, fileSaveName);
						
						String UUIDStr = UUID.randomUUID().toString().replace("-","");
						
						fileBean.addOtherAtt(file_name, UUIDStr+"."+fileFormat);
						fileBean.addOtherAtt(up_loaded, "Y");
						if(nodeSeq!=null){
							fileBean.addOtherAtt(node_seq, nodeSeq);
						}
						if(imageSeq!=null){
							fileBean.addOtherAtt(image_seq, imageSeq);
						}
						if(MD5!=null){
							fileBean.addOtherAtt(md5, MD5);
						}
						if(noteStream!=null){
							fileBean.addOtherAtt(note_stream, noteStream);
						}
						if(checkFile!=null){
							fileBean.addOtherAtt(check_file, checkFile);
						}
						
						if(Attribute!=null){
							fileBean.addOtherAtt(busiAttribute, Attribute);
						}
						
						if(otherAttMap!=null){
							for (Map.Entry<String, String> entry : otherAttMap.entrySet()) {
								fileBean.addOtherAtt(entry.getKey(), entry.getValue());
							}
						}
						if(ImageUtil.isImage(file)){
							File smallFile = ImageUtil.getSmallImg(filePath, tempPath,tokenModel.getSmSize());
							tempFileList.add(smallFile);
							if(smallFile==null){
								return new IsrpResult(
										IsrpConstant.FAIL,
										"\u3010U_ADD\u5f02\u5e38\u3011\uff1a\u751f\u6210\u7f29\u7565\u56fe\u5931\u8d25\uff01",
										"-1");
							}
							// original and thumbnail share the same SAVE_UID
							String uidStr = UUID.randomUUID().toString();
							
							fileBean.setSAVE_UID(uidStr);
							fileBean.setISSMALL(false);
							fileBean.addOtherAtt(file_type, "I");

							ClientFileBean smallFileBean = new ClientFileBean();
							smallFileBean.setFileName(smallFile.getAbsolutePath());
							smallFileBean.setFileFormat(fileFormat);
							
							smallFileBean.setOptionType(operType);
							smallFileBean.setISSMALL(true);
							
							smallFileBean.setSAVE_UID(uidStr);
							
							smallFileBean.addOtherAtt(file_name, UUIDStr+"_SM"+"."+fileFormat);
							smallFileBean.addOtherAtt(file_type, "I");
							smallFileBean.addOtherAtt(up_loaded, "Y");
							batchFileBean.addFile(smallFileBean);
						}
						batchFileBean.addFile(fileBean);
						
					}else if(OptionKey.U_REPLACE.equals(operType)){
						
						File file = new File(filePath);
						ClientFileBean fileBean = new ClientFileBean();
						
						fileBean.setOptionType(operType);
						// U_REPLACE sends the existing file number from getImageId along with the
						// new content. FILETYPE starts as "" and is set to "I" for images; neither
						// bean gets an UPLOADED attribute.
						fileBean.setFileNO(fileNo);
						fileBean.setFileName(filePath);
						fileBean.setFilesize(file.length()+"");
						fileBean.setFileFormat(fileFormat);
						
						// fall back to the file name taken from the path
						if(StringUtil.isEmpty(fileSaveName)){
							int index = filePath.replace("\\", "/").replace("/", File.separator).lastIndexOf(File.separator);
							fileSaveName=filePath.replace("\\", "/").replace("/", File.separator).substring(index+1);
						}
						
						fileBean.addOtherAtt(file_save_name, fileSaveName);
						
						String UUIDStr = UUID.randomUUID().toString().replace("-","");
						
						fileBean.addOtherAtt(file_name, UUIDStr+"."+fileFormat);
						fileBean.addOtherAtt(file_type, "");
						
						if(nodeSeq!=null){
							fileBean.addOtherAtt(node_seq, nodeSeq);
						}
						if(imageSeq!=null){
							fileBean.addOtherAtt(image_seq, imageSeq);
						}
						if(MD5!=null){
							fileBean.addOtherAtt(md5, MD5);
						}
						if(noteStream!=null){
							fileBean.addOtherAtt(note_stream, noteStream);
						}
						if(checkFile!=null){
							fileBean.addOtherAtt(check_file, checkFile);
						}
						
						if(Attribute!=null){
							fileBean.addOtherAtt(busiAttribute, Attribute);
						}
						
						if(otherAttMap!=null){
							for (Map.Entry<String, String> entry : otherAttMap.entrySet()) {
								fileBean.addOtherAtt(entry.getKey(), entry.getValue());
							}
						}
						
						// Thumbnail handling matches U_ADD, and the thumbnail bean carries the
						// same file number as its original.
						if(ImageUtil.isImage(file)){
							File smallFile = ImageUtil.getSmallImg(filePath, tempPath,tokenModel.getSmSize());
							tempFileList.add(smallFile);
							if(smallFile==null){
								return new IsrpResult(
										IsrpConstant.FAIL,
										"\u3010U_REPLACE\u5f02\u5e38\u3011\uff1a\u751f\u6210\u7f29\u7565\u56fe\u5931\u8d25\uff01",
										newVersion);
							}
							// original and thumbnail share the same SAVE_UID
							String uidStr = UUID.randomUUID().toString();
							
							fileBean.setSAVE_UID(uidStr);
							fileBean.setISSMALL(false);
							fileBean.addOtherAtt(file_type, "I");
							
							ClientFileBean smallFileBean = new ClientFileBean();
							smallFileBean.setOptionType(operType);
							smallFileBean.setFileNO(fileNo);
							smallFileBean.setFileName(smallFile.getAbsolutePath());
							smallFileBean.setFileFormat(fileFormat);
							smallFileBean.addOtherAtt(file_name, UUIDStr+"_SM"+"."+fileFormat);
							smallFileBean.addOtherAtt(file_type, "I");
							smallFileBean.setISSMALL(true);
							smallFileBean.setSAVE_UID(uidStr);
							batchFileBean.addFile(smallFileBean);
						}
						
					
						
						batchFileBean.addFile(fileBean);
						
					}else if(OptionKey.U_DEL.equals(operType)){
						// U_DEL sends only the option type and file number, no content or
						// attributes.
						ClientFileBean fileBean = new ClientFileBean();
						fileBean.setOptionType(operType);
						fileBean.setFileNO(fileNo);
						batchFileBean.addFile(fileBean);
					}else if(OptionKey.U_MODIFY.equals(operType)){
						// U_MODIFY sends attributes only, with no path, size or format; the file
						// number is omitted when empty.
						ClientFileBean fileBean = new ClientFileBean();
						fileBean.setOptionType(operType);
						if(!StringUtil.isEmpty(fileNo)){
							fileBean.setFileNO(fileNo);
						}
						
						if(nodeSeq!=null){
							fileBean.addOtherAtt(node_seq, nodeSeq);
						}
						if(imageSeq!=null){
							fileBean.addOtherAtt(image_seq, imageSeq);
						}
						if(MD5!=null){
							fileBean.addOtherAtt(md5, MD5);
						}
						if(noteStream!=null){
							fileBean.addOtherAtt(note_stream, noteStream);
						}
						if(checkFile!=null){
							fileBean.addOtherAtt(check_file, checkFile);
						}
						
						if(Attribute!=null){
							fileBean.addOtherAtt(busiAttribute, Attribute);
						}
						
						if(otherAttMap!=null){
							for (Map.Entry<String, String> entry : otherAttMap.entrySet()) {
								fileBean.addOtherAtt(entry.getKey(), entry.getValue());
							}
						}
						batchFileBean.addFile(fileBean);
						
					}
					
					
				}
			}
			clientBatchBean.addDocument_Object(batchFileBean);

		}
		
		try {
			// Success is a reply containing "SUCCESS"; the new version is the second field, so
			// "SUCCESS<<::>>4" gives "4". Any other reply is returned unchanged as the failure
			// message.
			String resultMsg = clientApi.update(clientBatchBean, groupName,true);
			if(!StringUtil.isEmpty(resultMsg)&&resultMsg.contains("SUCCESS")){
				String result3[] = resultMsg.split("<<::>>");
				newVersion = result3[1];
				return new IsrpResult(
						IsrpConstant.SUCCESS,
						"\u6279\u6b21\u66f4\u65b0\u6210\u529f\uff01",
						newVersion);
			}
		
			return new IsrpResult(
				IsrpConstant.FAIL,
				resultMsg,
				newVersion);

		} catch (Exception e) {
			logger.error(e);
			e.printStackTrace();
		}finally{
			// Deletes the thumbnails once the update call has been attempted, whatever its
			// outcome.
			if (tempFileList != null && tempFileList.size() > 0) {
				for (File temFile : tempFileList) {
					temFile.delete();
				}
			}
		}
		// Reached only when an exception was caught around the update call.
		return new IsrpResult(IsrpConstant.FAIL,
				"\u7cfb\u7edf\u5f02\u5e38\uff01", newVersion);
	}
	
}
