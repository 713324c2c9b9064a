/*
 * Talks to the ISRP server over HTTP and returns each outcome as an IsrpResult. Every server call
 * posts a map of form fields through BaseProcess.httpSend to the base URL plus a UrlConstant path,
 * then parses the JSON reply with fastjson. Creating, deleting and updating a batch run in a fixed
 * order: a pre-submit to the operation URL fills in missing batch fields, SunEcmAPI does the file
 * work against the group address held in the InitModel from login, and a final post to the sync
 * URL commits the changed TxnElementModel. The download methods stream a URL into a local file,
 * and the watermark variant first asks the server which image or text mark to draw. Most failures
 * come back as FAIL results with a message rather than as exceptions.
 */
package mp.isrpapi.isrpApiImpl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sunyard.util.OptionKey;

import java.awt.Image;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import mp.constant.ISRPOperConstant;
import mp.constant.IsrpConstant;
import mp.constant.UrlConstant;
import mp.enums.TxnOperType;
import mp.isrpapi.BaseProcess;
import mp.isrpapi.IsrpClientApi;
import mp.isrpapi.SunEcmAPI;
import mp.model.FileElementModel;
import mp.model.InitModel;
import mp.model.IsrpResult;
import mp.model.ResultModel;
import mp.model.TxnElementModel;
import mp.model.WatermarkBean;
import mp.tools.FileUtil;
import mp.tools.ImageUtil;
import mp.tools.StringUtil;
import mp.tools.TokenBase64;

import org.apache.log4j.Logger;

/**
 * ISRPClientAPI接口实现
 * http实现
 */
public class IsrpClientApiHttpImpl extends IsrpClientApi {

	private static Logger log = Logger.getLogger("IsrpClientApiHttpImpl");

	/**
	 * Created once in the constructor and shared by every server call here. Its boolean result
	 * says whether the send worked, and on false the text left in the StringBuffer becomes the
	 * failure message.
	 */
	private BaseProcess baseProcess;

	private String ip;					//ISRP服务器地址
	private String port;				//ISRP服务器端口
	private String serverName;
	/**
	 * Used only as the working directory passed to SunEcmAPI for uploads and updates.
	 */
	private String tempPath;

	private String isrpURL;

	/**
	 * Classpath image used as the watermark when the server sends neither a watermark image URL
	 * nor watermark text.
	 */
	private URL defaultWaterImg = getClass().getResource("/image/123.png");

	/**
	 * 初始化参数
	 * @param ip
	 * @param port
	 * @param serverName
	 * @param tempPath
	 */
	public IsrpClientApiHttpImpl(String ip, String port, String serverName, String tempPath) {
		baseProcess = new BaseProcess();
		this.tempPath = tempPath;
		this.ip = ip;
		this.port = port;
		this.serverName = serverName;
		// No slash is added after serverName, so each UrlConstant path is concatenated directly
		// onto this base.
		isrpURL = new StringBuilder("http://")
					.append(ip).append(":")
					.append(port).append("/")
					.append(serverName).toString();
	}


	@Override
	public IsrpResult loginIsrp(String userId, String appCheck, String organNo, String leganNo, String appNo, String oprId) {

		String urlStr = new StringBuilder(isrpURL).append(UrlConstant.URL_LOGIN).toString();
		Map<String, String> textMap = new HashMap<String, String>();
		textMap.put("userId", userId);
		textMap.put("appNo", appNo);
		// Only appCheck is encoded; the other login fields are sent as plain text.
		textMap.put("appCheck", TokenBase64.encode(appCheck));
		textMap.put("oprId", oprId);
		textMap.put("leganNo", leganNo);
		textMap.put("organNo", organNo);
		StringBuffer respRes = new StringBuffer();
		try {
			if(baseProcess.httpSend(urlStr, textMap, respRes)) {
				IsrpResult isrpResult = JSON.parseObject(respRes.toString(), IsrpResult.class);
				if(isrpResult == null){
					return new IsrpResult(IsrpConstant.FAIL, "【登录异常】:服务器端返回内容为空！", null);
				}
				// Success needs both a SUCCESS reasonId and a non-null obj; a successful reply
				// with no payload falls through to the FAIL return below.
				if(isrpResult.getReasonId().equals(IsrpConstant.SUCCESS) && isrpResult.getObj() != null){
					// fastjson leaves obj as generic JSON, so it is turned back into text and
					// parsed again as InitModel. That model carries the token and storage group
					// address used by every batch method.
					InitModel initModel = JSON.parseObject(isrpResult.getObj().toString(), InitModel.class);
					return new IsrpResult(IsrpConstant.SUCCESS, isrpResult.getMsg(), initModel);
				}
				return new IsrpResult(IsrpConstant.FAIL, isrpResult.getMsg(), null);
			}else {
				return new IsrpResult(IsrpConstant.FAIL, respRes.toString(), null);
			}
		} catch (Exception e) {
			log.error(e);
			e.printStackTrace();
		}
		// Reached only when an exception was caught above, such as a JSON parse error.
		return new IsrpResult(IsrpConstant.FAIL, "【登录异常】:系统异常！", null);
	}

	@Override
	public String logoutIsrp(String token) {

		// Stays empty if the send throws, so the caller then receives "" instead of an error text.
		String str = "";
		String urlStr = new StringBuilder(isrpURL).append(UrlConstant.URL_LOGINOUT).toString();
		Map<String, String> textMap = new HashMap<String, String>();
		textMap.put("token", token);
		StringBuffer respRes = new StringBuffer();
		try {
			if(baseProcess.httpSend(urlStr, textMap, respRes)) {
				// The logout reply is returned as trimmed raw text and is not parsed as JSON.
				str = respRes.toString().trim();
			}else {
				str = new StringBuilder("异常：").append(respRes).toString();
			}
		} catch (Exception e) {
			log.error(e);
		}
		return str;
	}

	@Override
	public IsrpResult getTreeJSON(InitModel tokenModel, String txnType) {

		// The whole token model is serialised under the "tokenModel" key, not just the token
		// string.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("tokenModel", tokenModel);
		String jsonstr = jsonObject.toJSONString();

		Map<String, String> textMap = new HashMap<String, String>();
		textMap.put("txnType", txnType);
		textMap.put("jsonstr", jsonstr);
		String urlStr = new StringBuilder(isrpURL).append(UrlConstant.URL_BUSSINESS_TREEJSON).toString();
		StringBuffer respRes = new StringBuffer();
		// No try block here, so a malformed reply makes the parse below throw to the caller.
		if(! baseProcess.httpSend(urlStr, textMap, respRes)) {
			return new IsrpResult(IsrpConstant.FAIL, respRes.toString(), null);
		}
		return JSON.parseObject(respRes.toString(), IsrpResult.class);
	}

	@Override
	public IsrpResult queryBatch(InitModel tokenModel, TxnElementModel txnModel) {

		if(txnModel == null) {
			return new IsrpResult(IsrpConstant.FAIL, "【查询异常】:批次模型为空！", null);
		}

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("txnModel", txnModel);
		String jsonstr = jsonObject.toJSONString();

		Map<String, String> textMap = new HashMap<String, String>();
		// Unlike getTreeJSON, only the token string is sent here.
		textMap.put("token", tokenModel.getToken());
		textMap.put("jsonstr", jsonstr);
		String urlStr = new StringBuilder(isrpURL).append(UrlConstant.URL_BUSSINESS_QUERY).toString();
		StringBuffer respRes = new StringBuffer();
		try {
			if(! baseProcess.httpSend(urlStr, textMap, respRes)) {
				return new IsrpResult(IsrpConstant.FAIL, respRes.toString(), null);
			}
			TxnElementModel txnEleModel = null;
			List<FileElementModel> fileModelList = null;

			// A null parse result skips both branches and ends at the generic query failure below.
			IsrpResult isrpResult = JSON.parseObject(respRes.toString(), IsrpResult.class);
			if(isrpResult!=null){
				if(isrpResult.getReasonId().equals(IsrpConstant.SUCCESS)){
					// fastjson parses a JSON object as a JSONObject, which is a Map, so this cast
					// works for an object payload.
					Map<String, Object> resultMap = (Map<String, Object>) isrpResult.getObj();
					if(resultMap.get(ISRPOperConstant.TXN_ELEMENT_MODEL) != null){
						txnEleModel = JSON.parseObject(resultMap.get(ISRPOperConstant.TXN_ELEMENT_MODEL).toString(), TxnElementModel.class);
					}

					if(resultMap.get(ISRPOperConstant.FILE_ELEMENT_MODEL) != null){
						fileModelList = JSON.parseArray(resultMap.get(ISRPOperConstant.FILE_ELEMENT_MODEL).toString(), FileElementModel.class);
						if(fileModelList != null && fileModelList.size() > 0){
							for(FileElementModel model : fileModelList){
								String fileSaveName = model.getFileSaveName();
								String fileName = model.getFileName();
								//服务器端没有返回FILE_SAVE_NAME，用FILE_NAME替代FILE_SAVE_NAME
								if(StringUtil.isEmpty(fileSaveName)){
									model.setFileSaveName(fileName);
								}
							}
						}
					}

					// The returned map reuses the server's keys. Either value stays null when the
					// server omitted it.
					Map<String, Object> modelMap = new HashMap<String, Object>();
					modelMap.put(ISRPOperConstant.TXN_ELEMENT_MODEL, txnEleModel);
					modelMap.put(ISRPOperConstant.FILE_ELEMENT_MODEL, fileModelList);
					return new IsrpResult(IsrpConstant.SUCCESS, isrpResult.getMsg(), modelMap);
				}else{
					return new IsrpResult(IsrpConstant.FAIL, isrpResult.getMsg(), null);
				}
			}
		} catch (Exception e) {
			log.error(e);
			e.printStackTrace();
		}
		return new IsrpResult(IsrpConstant.FAIL, "【查询异常】:系统异常！", null);
	}

	/**
	 * 通用交易处理
	 * @param token	令牌
	 * @param txnElement	 交易要素信息参数
	 * @param urlStr	 请求地址
	 * @return
	 */
	protected IsrpResult httpSend(String token, TxnElementModel txnElement, String urlStr) {
		// Shared by the batch methods for both the pre-submit and the sync post. The batch model
		// is wrapped under "txnModel" and sent together with the token.
		Map<String, String> textMap = new HashMap<String, String>();
		JSONObject obj = new JSONObject();
		obj.put("txnModel", txnElement);
		String str = obj.toJSONString();
		textMap.put("jsonstr", str);
		textMap.put("token", token);

		StringBuffer respRes = new StringBuffer();
		try {
			if(baseProcess.httpSend(urlStr, textMap, respRes)) {

				//作用：解析服务器端返回结果
				IsrpResult sendResult = JSON.parseObject(respRes.toString(), IsrpResult.class);

				//作用：封装参数 并返回
				ResultModel resultModel = JSON.parseObject(sendResult.getObj().toString(), ResultModel.class);
				// The server's own reasonId and message are passed through, so a server-side FAIL
				// still carries a ResultModel. A reply without obj throws inside toString() and
				// ends in the exception result.
				return new IsrpResult(sendResult.getReasonId(), sendResult.getMsg(), resultModel);
			}
		} catch (Exception e) {
			log.error(e);
			e.printStackTrace();
			return new IsrpResult(IsrpConstant.FAIL, "【异常】：系统异常！", null);
		}
		// Reached only when the send itself failed, and the transport text becomes the message.
		return new IsrpResult(IsrpConstant.FAIL, respRes.toString(), null);
	}

	@Override
	public IsrpResult createBatch(InitModel tokenModel, TxnElementModel txnElement, List<FileElementModel> fileModelList) {

		//初步验证token相关信息
		if(tokenVal(tokenModel)){
			return new IsrpResult(IsrpConstant.FAIL, "token相关信息获取失败!", null);
		}

		//初步验证批次模型相关信息
		if(txnElement == null || StringUtil.isEmpty(txnElement.getTxnNo()) || StringUtil.isEmpty(txnElement.getAppNo())
				|| StringUtil.isEmpty(txnElement.getBatchModelCode()) || StringUtil.isEmpty(txnElement.getCreateDate())
				|| StringUtil.isEmpty(txnElement.getTxnType()) ){
			return new IsrpResult(IsrpConstant.FAIL, "批次模型必要信息获取失败!", null);
		}

		//初步验证文件模型集合相关信息
		if(fileModelList == null || fileModelList.size() < 1){
			return new IsrpResult(IsrpConstant.FAIL, "文档模型集合不存在！", null);
		}else{
			for(FileElementModel checkFile : fileModelList){
				if(StringUtil.isEmpty(checkFile.getFilePath()) || StringUtil.isEmpty(checkFile.getFileType())
						|| StringUtil.isEmpty(checkFile.getFileModelCode())	|| StringUtil.isEmpty(checkFile.getNodeSeq())
						|| StringUtil.isEmpty(checkFile.getImageSeq())){
					return new IsrpResult(IsrpConstant.FAIL, "部分文档模型必要参数获取失败！", null);
				}
				File file = new File(checkFile.getFilePath());
				if(! file.exists()){
					return new IsrpResult(IsrpConstant.FAIL, "【上传异常】:本地文件不存在，请检查！文件路径：" + checkFile.getFilePath(), null);
				}
			}
		}

		//一、上传文件预提交
		txnElement.setOpertype(TxnOperType.ADD_PRE.toString());
		// Pre-submit runs with the ADD_PRE operation type set just above. The model is changed in
		// place, so the caller sees every field set from here on.
		String perUrlStr = new StringBuilder(isrpURL).append(UrlConstant.URL_BUSSINESS_OPR).toString();
		IsrpResult preResult = httpSend(tokenModel.getToken(), txnElement, perUrlStr);
		if(IsrpConstant.SUCCESS.equals(preResult.getReasonId())){
			ResultModel resultModel = (ResultModel) preResult.getObj();
			if(resultModel != null){
				// appNo, txnNo, createDate and batchModelCode were all required above, so in
				// practice only batchId can be filled from the pre-submit reply.
				if(StringUtil.isEmpty(txnElement.getAppNo())){
					txnElement.setAppNo(resultModel.getAppNo());
				}
				if(StringUtil.isEmpty(txnElement.getTxnNo())){
					txnElement.setTxnNo(resultModel.getTxnNo());
				}
				if(StringUtil.isEmpty(txnElement.getCreateDate())){
					txnElement.setCreateDate(resultModel.getWorkDate());
				}
				if(StringUtil.isEmpty(txnElement.getBatchId())){
					txnElement.setBatchId(resultModel.getBatchId());
				}
				if(StringUtil.isEmpty(txnElement.getBatchModelCode())){
					txnElement.setBatchModelCode(resultModel.getBatchModelCode());
				}
			}
		}else{
			return preResult;
		}

		//二、获取treejson
		IsrpResult treeResult = getTreeJSON(tokenModel, txnElement.getTxnType());
		if(IsrpConstant.SUCCESS.equals(treeResult.getReasonId())){
			// The tree JSON travels as text on the batch model into the upload and sync steps.
			txnElement.setTreeJson(treeResult.getObj().toString());
		}else{
			return new IsrpResult(IsrpConstant.FAIL, treeResult.getMsg(), null);
		}

		//三、导入文件
		txnElement.setCorpId(tokenModel.getLeganNo());
		txnElement.setOrgCode(tokenModel.getOrganNo());
		// A new SunEcmAPI is built per call from the storage group address in the login token
		// model.
		SunEcmAPI sunEcmAPI = new SunEcmAPI(tokenModel.getGroupIP(), tokenModel.getGroupPort(), tokenModel.getGroupName());
		IsrpResult upResult = sunEcmAPI.UploadOCX(tokenModel, txnElement, fileModelList, tempPath);
		if(IsrpConstant.SUCCESS.equals(upResult.getReasonId())){
			// After a successful upload the operation switches to ADD, the batch id becomes the
			// one the upload returned, and a new batch starts at version "1".
			txnElement.setOpertype(TxnOperType.ADD.toString());
			txnElement.setBatchId(upResult.getObj().toString());
			txnElement.setBatchVersion("1");
		}else{
			return upResult;
		}

		//四、完成导入
		String sysUrlStr = new StringBuilder(isrpURL).append(UrlConstant.URL_BUSSINESS_SYS).toString();
		// The sync post is the last step, and its result is returned as is.
		return httpSend(tokenModel.getToken(), txnElement, sysUrlStr);
	}

	@Override
	public IsrpResult deleteBatch(InitModel tokenModel, TxnElementModel txnModel) {

		//初步验证token相关信息
		if(tokenVal(tokenModel)){
			return new IsrpResult(IsrpConstant.FAIL, "token相关信息获取失败!", null);
		}
		//初步验证批次模型相关信息
		if(txnModelVal(txnModel)){
			return new IsrpResult(IsrpConstant.FAIL, "批次模型必要信息获取失败!", null);
		}

		//一、预提交
		txnModel.setOpertype(TxnOperType.PRE.toString());
		// Pre-submit runs with the PRE operation type set just above. Empty fields are then filled
		// from the reply, but createDate comes from getCreateDate here, while createBatch uses
		// getWorkDate.
		String perUrlStr = new StringBuilder(isrpURL).append(UrlConstant.URL_BUSSINESS_OPR).toString();
		IsrpResult preResult = httpSend(tokenModel.getToken(), txnModel, perUrlStr);
		if(IsrpConstant.SUCCESS.equals(preResult.getReasonId())){
			ResultModel resultModel = (ResultModel) preResult.getObj();
			if(resultModel != null){
				if(StringUtil.isEmpty(txnModel.getAppNo())){
					txnModel.setAppNo(resultModel.getAppNo());
				}
				if(StringUtil.isEmpty(txnModel.getTxnNo())){
					txnModel.setTxnNo(resultModel.getTxnNo());
				}
				if(StringUtil.isEmpty(txnModel.getCreateDate())){
					txnModel.setCreateDate(resultModel.getCreateDate());
				}
				if(StringUtil.isEmpty(txnModel.getBatchId())){
					txnModel.setBatchId(resultModel.getBatchId());
				}
				if(StringUtil.isEmpty(txnModel.getBatchModelCode())){
					txnModel.setBatchModelCode(resultModel.getBatchModelCode());
				}
			}
		}else{
			return preResult;
		}

		//二、删除文件
		SunEcmAPI sunEcmAPI = new SunEcmAPI(tokenModel.getGroupIP(), tokenModel.getGroupPort(), tokenModel.getGroupName());
		IsrpResult delResult = sunEcmAPI.delete(tokenModel, txnModel);
		if(IsrpConstant.SUCCESS.equals(delResult.getReasonId())){
			txnModel.setOpertype(TxnOperType.DEL.toString());
			// Deleting changes the batch version, and the sync post must carry the version
			// returned by the storage delete.
			txnModel.setBatchVersion(delResult.getObj().toString());
		}else{
			return delResult;
		}

		//三、完成删除
		String sysUrlStr = new StringBuilder(isrpURL).append(UrlConstant.URL_BUSSINESS_SYS).toString();
		return httpSend(tokenModel.getToken(), txnModel, sysUrlStr);
	}

	@Override
	public IsrpResult updateBatch(InitModel tokenModel, TxnElementModel txnModel,
								  List<FileElementModel> fileModelList) {

		//初步验证token相关信息
		if(tokenVal(tokenModel)){
			// Update failures put the string "-1" in obj, while create and delete use null.
			return new IsrpResult(IsrpConstant.FAIL, "【更新异常】:token相关信息获取失败!", "-1");
		}

		//初步验证批次模型相关信息
		if(txnModelVal(txnModel)){
			return new IsrpResult(IsrpConstant.FAIL, "【更新异常】:批次模型必要信息获取失败!", "-1");
		}

		//初步验证文件模型集合相关信息
		if(fileModelList == null || fileModelList.size() < 1){
			return new IsrpResult(IsrpConstant.FAIL, "【更新异常】:文档模型集合为空！", "-1");
		}else{
			// Every entry is checked before any network call. One bad entry rejects the whole
			// update, so no file is touched.
			for(FileElementModel checkFile : fileModelList){
				String operType = checkFile.getOpertype();
				String fileModelCode = checkFile.getFileModelCode();
				if(StringUtil.isEmpty(fileModelCode)){
					return new IsrpResult(IsrpConstant.FAIL, "【更新异常】:部分文档模型代码获取失败！", "-1");
				}

				// Only the four OptionKey update types are accepted, and a null type is rejected
				// as well.
				if(operType == null || (!OptionKey.U_ADD.equals(operType) && !OptionKey.U_DEL.equals(operType)
						&& !OptionKey.U_MODIFY.equals(operType) && !OptionKey.U_REPLACE.equals(operType))){
					return new IsrpResult(IsrpConstant.FAIL, "【更新异常】:部分文档操作类型不支持！", "-1");
				}

				// 添加
				if(OptionKey.U_ADD.equals(operType)){
					// An add needs a path, file type, node sequence and image sequence, and the
					// local file must exist.
					if(StringUtil.isEmpty(checkFile.getFilePath()) || StringUtil.isEmpty(checkFile.getFileType())
							|| StringUtil.isEmpty(checkFile.getNodeSeq()) || StringUtil.isEmpty(checkFile.getImageSeq())){
						return new IsrpResult(IsrpConstant.FAIL, "【U_ADD异常】:部分文档模型必要参数获取失败！", "-1");
					}

					File file = new File(checkFile.getFilePath());
					if(! file.exists()){
						return new IsrpResult(IsrpConstant.FAIL, "【U_ADD异常】:本地文件不存在，请检查！文件路径：" + checkFile.getFilePath(), "-1");
					}

					// 替换
				}else if(OptionKey.U_REPLACE.equals(operType)){
					// A replace names an existing image by imageId and also needs a readable local
					// file and its type.
					if(StringUtil.isEmpty(checkFile.getFilePath()) || StringUtil.isEmpty(checkFile.getImageId())
							|| StringUtil.isEmpty(checkFile.getFileType())){
						return new IsrpResult(IsrpConstant.FAIL, "【U_REPLACE异常】:部分文档模型必要参数获取失败！", "-1");
					}

					File file = new File(checkFile.getFilePath());
					if(! file.exists()){
						return new IsrpResult(IsrpConstant.FAIL, "【U_REPLACE异常】:本地文件不存在，请检查！文件路径：" + checkFile.getFilePath(), "-1");
					}

					// 删除
				}else if(OptionKey.U_DEL.equals(operType)){
					// Delete and modify only name the target image, so imageId is the sole
					// requirement.
					if(StringUtil.isEmpty(checkFile.getImageId())){
						return new IsrpResult(IsrpConstant.FAIL, "【U_DEL异常】:部分文档模型必要参数获取失败！", "-1");
					}

					// 修改
				}else if(OptionKey.U_MODIFY.equals(operType)){
					if(StringUtil.isEmpty(checkFile.getImageId())){
						return new IsrpResult(IsrpConstant.FAIL, "【U_MODIFY异常】:部分文档模型必要参数获取失败！", "-1");
					}
				}
			}
		}

		//一、预提交
		txnModel.setOpertype(TxnOperType.PRE.toString());
		// The pre-submit and field back-filling are the same as in deleteBatch.
		String perUrlStr = new StringBuilder(isrpURL).append(UrlConstant.URL_BUSSINESS_OPR).toString();
		IsrpResult preResult = httpSend(tokenModel.getToken(), txnModel, perUrlStr);
		if(IsrpConstant.SUCCESS.equals(preResult.getReasonId())){
			ResultModel resultModel = (ResultModel) preResult.getObj();
			if(resultModel != null){
				if(StringUtil.isEmpty(txnModel.getAppNo())){
					txnModel.setAppNo(resultModel.getAppNo());
				}
				if(StringUtil.isEmpty(txnModel.getTxnNo())){
					txnModel.setTxnNo(resultModel.getTxnNo());
				}
				if(StringUtil.isEmpty(txnModel.getCreateDate())){
					txnModel.setCreateDate(resultModel.getCreateDate());
				}
				if(StringUtil.isEmpty(txnModel.getBatchId())){
					txnModel.setBatchId(resultModel.getBatchId());
				}
				if(StringUtil.isEmpty(txnModel.getBatchModelCode())){
					txnModel.setBatchModelCode(resultModel.getBatchModelCode());
				}
			}
		}else{
			return preResult;
		}

		//二、更新文件
		SunEcmAPI sunEcmAPI = new SunEcmAPI(tokenModel.getGroupIP(), tokenModel.getGroupPort(), tokenModel.getGroupName());
		IsrpResult updateResult = sunEcmAPI.update(tokenModel, txnModel, fileModelList, tempPath);
		if(IsrpConstant.SUCCESS.equals(updateResult.getReasonId())){
			txnModel.setOpertype(TxnOperType.UPD.toString());
			// Like delete, update takes the new batch version from the storage call before
			// syncing.
			txnModel.setBatchVersion(updateResult.getObj().toString());
		}else{
			return updateResult;
		}

		//三、完成更新
		String sysUrlStr = new StringBuilder(isrpURL).append(UrlConstant.URL_BUSSINESS_SYS).toString();
		return httpSend(tokenModel.getToken(), txnModel, sysUrlStr);
	}

	@Override
	public String getTemplateXml(InitModel tokenModel, String modelCode,String FileModelCode) {
		// No ISRP server call is made; the template comes straight from the storage group.
		SunEcmAPI sunEcmAPI = new SunEcmAPI(tokenModel.getGroupIP(), tokenModel.getGroupPort(), tokenModel.getGroupName());
		return sunEcmAPI.getTemplateXml(modelCode,FileModelCode);
	}

	@Override
	public IsrpResult queryTxnNoByCreateDate(String token, TxnElementModel txnModel) {


		// Validation failures, transport failures and exceptions all return this empty list rather
		// than null. A non-SUCCESS server reply is returned as is, with whatever obj the server
		// sent.
		List<TxnElementModel> txnNolist = new ArrayList<TxnElementModel>();
		if(txnModel==null || StringUtil.isEmpty(txnModel.getBatchModelCode()) ||StringUtil.isEmpty(txnModel.getCreateDate())
				|| StringUtil.isEmpty(txnModel.getAppNo()))

		{
			return new IsrpResult(IsrpConstant.FAIL, "【高级查询异常】:批次必要参数获取失败！", txnNolist);
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("txnModel", txnModel);
		String jsonstr = jsonObject.toJSONString();

		Map<String, String> textMap = new HashMap<String, String>();
		textMap.put("token", token);
		textMap.put("jsonstr", jsonstr);
		String urlStr = new StringBuilder(isrpURL).append(UrlConstant.URL_BUSSINESS_HIGHT).toString();
		StringBuffer respRes = new StringBuffer();
		try {
			if(! baseProcess.httpSend(urlStr, textMap, respRes)) {
				return new IsrpResult(IsrpConstant.FAIL, respRes.toString(), txnNolist);
			}
			IsrpResult isrpResult = JSON.parseObject(respRes.toString(), IsrpResult.class);
			// On success the JSON array in obj is replaced by typed TxnElementModel objects.
			if(IsrpConstant.SUCCESS.equals(isrpResult.getReasonId())){
				txnNolist = JSON.parseArray(isrpResult.getObj().toString(), TxnElementModel.class);
				isrpResult.setObj(txnNolist);
			}
			return isrpResult;
		} catch (Exception e) {
			log.error(e);
			e.printStackTrace();
		}
		return new IsrpResult(IsrpConstant.FAIL, "【查询异常】:系统异常！", txnNolist);
	}


	@Override
	public IsrpResult downLoadFile(String downloadUrl, String localPath) {


		InputStream in = null;
		FileOutputStream fos = null;

		try {

			URL url = new URL(downloadUrl);
			in = url.openStream();


			if(in == null){
				return new IsrpResult(IsrpConstant.FAIL, "无效URL:["+downloadUrl+"],请检查！", null);
			}
			// A true result from FileUtil.checkUrl is reported as an expired URL. It runs after
			// the stream is open, and that stream is still closed by the finally block.
			if(FileUtil.checkUrl(downloadUrl)){
				return new IsrpResult(IsrpConstant.FAIL, "过期URL:["+downloadUrl+"],请重新获取URL！", null);
			}

			File file = new File(localPath);
			// An existing file at localPath is overwritten.
			fos = new FileOutputStream(file);

			byte[] buff = new byte[1024];
			int len = -1;
			// Copies in 1 KB chunks until read reports end of stream.
			while((len = in.read(buff)) > 0){
				fos.write(buff, 0, len );
			}
			// The result is built before the finally block closes the output stream. The obj is
			// the saved File.
			return new IsrpResult(IsrpConstant.SUCCESS, "文件下载成功，文件保存路径为:" + file.getAbsolutePath(), file);

		} catch (FileNotFoundException e) {//文件找不到异常
			e.printStackTrace();
			log.error(e);
		}catch (IOException e) {//I/O异常
			e.printStackTrace();
			log.error(e);
		}finally{

			try {
				if(in != null){
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				if(fos != null){
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Reached after a caught I/O error. Any bytes already written stay at localPath.
		return new IsrpResult(IsrpConstant.FAIL, "文件下载失败!", null);
	}

	/**
	 * 缩略图下载、另存为
	 * @param downloadUrl	下载URL
	 * @param localPath		本地下载路径
	 * @return
	 */
	@Override
	public IsrpResult downLoadSmallImg(String downloadUrl, String localPath){

		//先判断downloadUrl是否有对应图片
		try {
			// The full-size image at downloadUrl is decoded only to confirm it is an image. An
			// IOException here is printed, and the download still goes ahead.
			Image src = ImageIO.read(new URL(downloadUrl));
			if(src == null){
				return new IsrpResult(IsrpConstant.FAIL, "URL:["+downloadUrl+"]内容不是图片，请检查！", null);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// "&SMALL" is added as one more query parameter, so "...?id=7" becomes "...?id=7&SMALL".
		// The image check above used the URL without it.
		IsrpResult result = downLoadFile(downloadUrl+"&SMALL", localPath);
		if(IsrpConstant.SUCCESS.equals(result.getReasonId())){
			File smallImg = (File) result.getObj();
			return new IsrpResult(IsrpConstant.SUCCESS, "缩略图下载成功，图片保存路径为:" + smallImg.getAbsolutePath(), smallImg);
		}else{
			return new IsrpResult(IsrpConstant.FAIL, result.getMsg(), null);
		}
	}

	@Override
	public IsrpResult downLoadWaterImg(InitModel tokenModel, String downloadUrl, String localPath, String batchModelCode) {

		URL url = null;
		InputStream in = null;
		OutputStream out = null;
		Image src = null;//原图

		// The stream is opened only to prove the URL is reachable and is never read. ImageIO.read
		// opens its own connection for the source image.
		try {
			url = new URL(downloadUrl);
			in = url.openStream();
			src = ImageIO.read(url);
		} catch (IOException e1) {
			e1.printStackTrace();
			log.error(e1);
		}

		try {
			// in stays null when opening the URL threw above, so an unreachable URL is reported
			// here and not as a system error.
			if(in == null){
				return new IsrpResult(IsrpConstant.FAIL, "无效URL:["+downloadUrl+"],请检查！", null);
			}
			if(FileUtil.checkUrl(downloadUrl)){
				return new IsrpResult(IsrpConstant.FAIL, "过期URL:["+downloadUrl+"],请重新获取URL！", null);
			}
			if(src == null){
				return new IsrpResult(IsrpConstant.FAIL, "URL:["+downloadUrl+"]内容不是图片，请检查！", null);
			}
			// The output file is created before the watermark settings are fetched, so a later
			// failure leaves an empty or partial file at localPath.
			out = new FileOutputStream(localPath);

			//查询水印配置
			Map<String, String> textMap = new HashMap<String, String>();
			textMap.put("token", tokenModel.getToken());
			String urlStr = new StringBuilder(isrpURL).append(UrlConstant.URL_WATERMARK).toString();
			StringBuffer respRes = new StringBuffer();

			if(! baseProcess.httpSend(urlStr, textMap, respRes)) {
				return new IsrpResult(IsrpConstant.FAIL, respRes.toString(), null);
			}
			IsrpResult isrpResult = JSON.parseObject(respRes.toString(), IsrpResult.class);
			if(isrpResult == null){
				return new IsrpResult(IsrpConstant.FAIL, "服务器端返回内容为空！", null);
			}
			if(! IsrpConstant.SUCCESS.equals(isrpResult.getReasonId())){
				return new IsrpResult(IsrpConstant.FAIL, isrpResult.getMsg(), null);
			}
			// The server's obj is used as a map of watermark settings, with one entry for an image
			// URL and one for a text spec.
			Map<String, String> waterMap = (Map<String, String>) isrpResult.getObj();
			String waterUrl = waterMap.get(ISRPOperConstant.WATER_IMG);
			String watertext = waterMap.get(ISRPOperConstant.WATER_TEXT);

			//-------添加图片水印-------
			if(!StringUtil.isEmpty(waterUrl)){
				URL pressURL = new URL(waterUrl);
				Image src_biao = ImageIO.read(pressURL);//水印图
				if(src_biao == null){
					return new IsrpResult(IsrpConstant.FAIL,  "水印图URL失效！", null);
				}
				// The source image is read again from url inside pressImg, and the marked result
				// is written to out.
				ImageUtil.pressImg(src_biao, url, out, null);
			}else{
				// -------添加文字水印-------
				if(!StringUtil.isEmpty(watertext)){
					// The key joins the batch model code and leganNo with "&". For example, "BM01"
					// and "L1" give "BM01&L1", and a null batchModelCode becomes "null".
					String keyFlag = new StringBuilder(String.valueOf(batchModelCode)).append("&").append(tokenModel.getLeganNo()).toString();
					WatermarkBean watermark = JSON.parseObject(watertext, WatermarkBean.class);
					String pressText = watermark.getContent();
					String fontName = watermark.getFontName();
					int fontStyle = watermark.getBold();
					int color = watermark.getColor();
					int fontSize = watermark.getFontSize();
					double alpha = watermark.getAlpha();//透明度
					// Gradient 0 maps to 0 degrees, 1 to -45 and 2 to 45. Any other value leaves
					// degree null when it is passed to pressText.
					int gradient = watermark.getGradient();//0-水平；1-向左倾斜；2-向右倾斜
					Integer degree = null;
					if(gradient == 0){
						degree = 0;
					}else if(gradient == 1){
						degree = -45;
					}else if(gradient == 2){
						degree = 45;
					}
					ImageUtil.pressText(keyFlag, pressText, url, fontName, fontStyle, color, fontSize, (float) alpha, degree, 200, 200, out);
				}else{
					//默认图片水印
					Image src_biao = ImageIO.read(defaultWaterImg);//水印图
					if(src_biao == null){
						return new IsrpResult(IsrpConstant.FAIL,  "默认水印图加载失败！", null);
					}
					ImageUtil.pressImg(src_biao, url, out, null);
				}
			}

			// Success is reported only if the file exists at localPath. Otherwise control falls to
			// the system-error result.
			File file = new File(localPath);
			if(file.exists()){
				return new IsrpResult(IsrpConstant.SUCCESS, "图片添加水印成功，图片保存路径为:" + file.getAbsolutePath(), file);
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error(e);
		}finally{

			// out is closed before in. Each close has its own try block, so a failure closing one
			// does not stop the other.
			try {
				if(out != null){
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				log.error(e);
			}

			try {
				if(in != null){
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
				log.error(e);
			}
		}
		return new IsrpResult(IsrpConstant.FAIL, "系统异常！", null);
	}

}
