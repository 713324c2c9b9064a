/*
 * Stand-in server for trying and testing this library where the real servers can't be had. One program plays
 * the ISRP image platform (HTTP, /isrp), the OCR server (HTTP, /OcrWebPlat) and the SunECM content server
 * (socket, reached through the SunECM client stand-in in com.sunyard.client), holding all state in memory.
 * Arguments: [isrpPort [ocrPort [ecmPort [waterImg [waterText]]]]], defaults 8080 8090 8021 on localhost.
 */
package stubserver;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sunyard.client.bean.ClientBatchBean;
import com.sunyard.client.bean.ClientBatchFileBean;
import com.sunyard.client.bean.ClientFileBean;
import com.sunyard.util.OptionKey;

import mp.constant.IsrpConstant;
import mp.model.InitModel;
import mp.model.IsrpResult;
import mp.model.ResultModel;
import mp.tools.FileUtil;

public class StubServer {

	private static final String OK = "SUCCESS<<::>>";
	private static final String FAIL = "FAIL<<::>>";
	private static final int TOKEN_VALID_MIN = 30;
	private static final int SM_SIZE = 100;
	/** FileElementModel field -> SunECM file attribute */
	private static final String[][] FILE_ATTS = { { "fileSaveName", "ORG_FILENAME" }, { "fileName", "FILENAME" },
			{ "nodeSeq", "NODESEQ" }, { "imageSeq", "IMAGESEQ" }, { "opertype", "OPERTYPE" }, { "md5", "MD5" },
			{ "noteStream", "NOTESTREAM" }, { "checkFile", "CHECKFILE" }, { "busiAttribute", "BUSIATTRIBUTE" } };

	/** Watermark settings answered by /interface/getWatermark: an image URL, or a WatermarkBean JSON. */
	public String waterImg = "";
	public String waterText = "";

	private final String host;
	private final HttpServer isrp;
	private final HttpServer ocr;
	private final ServerSocket ecm;
	private final JSONObject trees;
	private final Map<String, Map<String, String>> sessions = new HashMap<String, Map<String, String>>();
	/** ISRP transaction records by batch id */
	private final Map<String, JSONObject> txns = new LinkedHashMap<String, JSONObject>();
	/** SunECM batches by content id */
	private final Map<String, Batch> batches = new LinkedHashMap<String, Batch>();

	static class Batch {
		String contentId, modelCode, checkToken;
		int version = 1;
		Map<String, String> index;
		List<Doc> docs = new ArrayList<Doc>();
	}

	static class Doc {
		String fileNo, part, format, saveUid;
		Map<String, String> atts = new HashMap<String, String>();
		byte[] data, small;
	}

	public static void main(String[] args) throws IOException {
		StubServer server = new StubServer("localhost", port(args, 0, 8080), port(args, 1, 8090), port(args, 2, 8021));
		server.waterImg = args.length > 3 ? args[3] : "";
		server.waterText = args.length > 4 ? args[4] : "";
		server.start();
		System.out.println("ISRP http://localhost:" + server.isrpPort() + "/isrp, OCR http://localhost:"
				+ server.ocrPort() + "/OcrWebPlat, SunECM socket " + server.ecmPort());
	}

	private static int port(String[] args, int i, int defaultPort) {
		return args.length > i ? Integer.parseInt(args[i]) : defaultPort;
	}

	/** Port 0 takes a free port. */
	public StubServer(String host, int isrpPort, int ocrPort, int ecmPort) throws IOException {
		this.host = host;
		isrp = HttpServer.create(new InetSocketAddress(host, isrpPort), 0);
		ocr = HttpServer.create(new InetSocketAddress(host, ocrPort), 0);
		ecm = new ServerSocket();
		ecm.bind(new InetSocketAddress(host, ecmPort));
		trees = JSON.parseObject(new String(read(getClass().getResourceAsStream("trees.json")), "UTF-8"));
	}

	public void start() {
		isrp.createContext("/isrp", this::handleIsrp);
		ocr.createContext("/OcrWebPlat/mpOcrRec/imgBillRec", this::handleOcr);
		isrp.start();
		ocr.start();
		Thread thread = new Thread(this::serveEcm, "sunecm-stub");
		thread.setDaemon(true);
		thread.start();
	}

	public void stop() throws IOException {
		isrp.stop(0);
		ocr.stop(0);
		ecm.close();
	}

	public int isrpPort() {
		return isrp.getAddress().getPort();
	}

	public int ocrPort() {
		return ocr.getAddress().getPort();
	}

	public int ecmPort() {
		return ecm.getLocalPort();
	}

	// ---------------------------------------------------------------- ISRP

	private void handleIsrp(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath().substring("/isrp".length());
		Map<String, String> p = params(ex);
		if ("/interface/getFileByImageId".equals(path)) {
			byte[] bytes;
			synchronized (this) {
				Doc doc = findDoc(p.get("imageId"));
				bytes = doc == null ? null : p.containsKey("SMALL") ? doc.small : doc.data;
			}
			reply(ex, bytes);
			return;
		}
		IsrpResult result;
		synchronized (this) {
			result = isrp(path, p, "http://" + ex.getRequestHeaders().getFirst("Host") + "/isrp");
		}
		reply(ex, JSON.toJSONString(result).getBytes("UTF-8"));
	}

	private IsrpResult isrp(String path, Map<String, String> p, String baseUrl) throws IOException {
		if ("/api/login".equals(path)) {
			return login(p);
		}
		if ("/interface/OcrResult".equals(path)) {
			return ocrResult(p.get("bussinessId"));
		}
		JSONObject json = p.get("jsonstr") == null ? new JSONObject() : JSON.parseObject(p.get("jsonstr"));
		JSONObject tokenModel = json.getJSONObject("tokenModel");
		String token = tokenModel != null ? tokenModel.getString("token") : p.get("token");
		boolean txnOperate = path.endsWith("TxnOperate");
		if (token == null || !sessions.containsKey(token)) {
			return txnOperate ? txnResult(IsrpConstant.FAIL, "token无效或已过期！", null) : fail("token无效或已过期！");
		}
		JSONObject txn = json.getJSONObject("txnModel");
		if ("/api/logout".equals(path)) {
			sessions.remove(token);
			return new IsrpResult(IsrpConstant.SUCCESS, "退出成功！", null);
		} else if ("/interface/getTreeJson".equals(path)) {
			Object tree = trees.get(p.get("txnType"));
			return tree == null ? fail("交易类型不存在：" + p.get("txnType")) : new IsrpResult(IsrpConstant.SUCCESS, "查询成功！", tree);
		} else if ("/interface/preTxnOperate".equals(path)) {
			return preTxnOperate(txn);
		} else if ("/interface/sysTxnOperate".equals(path)) {
			return sysTxnOperate(txn);
		} else if ("/interface/getTxnFileModel".equals(path)) {
			return txnFileModel(txn, baseUrl);
		} else if ("/interface/txnHeightQuery".equals(path)) {
			JSONArray found = new JSONArray();
			for (JSONObject record : txns.values()) {
				if (same(record, txn, "batchModelCode") && same(record, txn, "createDate") && same(record, txn, "appNo")) {
					found.add(record);
				}
			}
			return new IsrpResult(IsrpConstant.SUCCESS, "查询成功！", found);
		} else if ("/interface/getWatermark".equals(path)) {
			Map<String, String> water = new HashMap<String, String>();
			water.put("waterImg", waterImg);
			water.put("waterText", waterText);
			return new IsrpResult(IsrpConstant.SUCCESS, "查询成功！", water);
		}
		return fail("未知接口：" + path);
	}

	private IsrpResult login(Map<String, String> p) {
		if (p.get("userId") == null || p.get("userId").trim().isEmpty()) {
			return fail("用户ID不能为空！");
		}
		InitModel model = new InitModel();
		model.setToken(UUID.randomUUID().toString().replace("-", ""));
		model.setTokenValidMin(TOKEN_VALID_MIN);
		model.setGroupName("SunECM");
		model.setGroupIP(host);
		model.setGroupPort(String.valueOf(ecmPort()));
		model.setUserName(p.get("userId"));
		model.setOrganNo(p.get("organNo"));
		model.setLeganNo(p.get("leganNo"));
		model.setOprId(p.get("oprId"));
		model.setAppId(p.get("appNo"));
		model.setSmSize(SM_SIZE);
		sessions.put(model.getToken(), p);
		return new IsrpResult(IsrpConstant.SUCCESS, "登录成功！", model);
	}

	private IsrpResult preTxnOperate(JSONObject txn) {
		if ("ADD_PRE".equals(txn.getString("opertype"))) {
			JSONObject record = new JSONObject(txn);
			record.put("workDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
			return txnResult(IsrpConstant.SUCCESS, "预提交成功！", record);
		}
		JSONObject record = findTxn(txn);
		return record == null ? txnResult(IsrpConstant.FAIL, "批次不存在！", txn) : txnResult(IsrpConstant.SUCCESS, "预提交成功！", record);
	}

	private IsrpResult sysTxnOperate(JSONObject txn) {
		String operType = txn.getString("opertype");
		if ("ADD".equals(operType)) {
			if (!batches.containsKey(txn.getString("batchId"))) {
				return txnResult(IsrpConstant.FAIL, "批次未上传到内容管理平台！", txn);
			}
			txns.put(txn.getString("batchId"), txn);
			return txnResult(IsrpConstant.SUCCESS, "批次新增成功！", txn);
		}
		JSONObject record = findTxn(txn);
		if (record == null) {
			return txnResult(IsrpConstant.FAIL, "批次不存在！", txn);
		} else if ("UPD".equals(operType)) {
			record.putAll(txn);
			return txnResult(IsrpConstant.SUCCESS, "批次更新成功！", record);
		} else if ("DEL".equals(operType)) {
			txns.remove(record.getString("batchId"));
			return txnResult(IsrpConstant.SUCCESS, "批次删除成功！", record);
		}
		return txnResult(IsrpConstant.FAIL, "不支持的操作类型：" + operType, txn);
	}

	private IsrpResult txnFileModel(JSONObject txn, String baseUrl) {
		JSONObject record = findTxn(txn);
		Batch batch = batches.get(record != null ? record.getString("batchId") : txn.getString("batchId"));
		if (batch == null) {
			return fail("批次不存在！");
		}
		JSONObject txnModel = record != null ? new JSONObject(record) : new JSONObject();
		txnModel.put("batchId", batch.contentId);
		txnModel.put("batchVersion", String.valueOf(batch.version));
		txnModel.put("batchModelCode", batch.modelCode);
		txnModel.put("createDate", batch.index.get("BUSI_START_DATE"));
		txnModel.put("txnNo", batch.index.get("BUSI_SERIAL_NO"));
		JSONArray files = new JSONArray();
		long validTime = System.currentTimeMillis() + TOKEN_VALID_MIN * 60000L;
		for (Doc doc : batch.docs) {
			JSONObject file = new JSONObject();
			file.put("fileModelCode", doc.part);
			file.put("fileType", doc.format);
			file.put("imageId", doc.fileNo);
			file.put("filePath", baseUrl + "/interface/getFileByImageId?imageId=" + doc.fileNo + "&"
					+ FileUtil.VALID_TIME + "=" + validTime);
			for (String[] att : FILE_ATTS) {
				file.put(att[0], doc.atts.get(att[1]));
			}
			file.put("fileOtherAttMap", doc.atts);
			files.add(file);
		}
		Map<String, Object> obj = new HashMap<String, Object>();
		obj.put("txnElementModel", txnModel);
		obj.put("fileElementModel", files);
		return new IsrpResult(IsrpConstant.SUCCESS, "查询成功！", obj);
	}

	private IsrpResult ocrResult(String busiId) throws IOException {
		Batch batch = busiId == null ? null : batches.get(busiId);
		if (batch == null) {
			return fail("交易不存在：" + busiId);
		}
		Map<String, String> results = new LinkedHashMap<String, String>();
		for (Doc doc : batch.docs) {
			String result = recognise(doc.data, doc.atts.get("ORG_FILENAME"), null, null);
			if (result != null) {
				results.put(doc.fileNo, result);
			}
		}
		return new IsrpResult(IsrpConstant.SUCCESS, "识别结果获取成功！", results);
	}

	private JSONObject findTxn(JSONObject txn) {
		if (txn.getString("batchId") != null) {
			return txns.get(txn.getString("batchId"));
		}
		for (JSONObject record : txns.values()) {
			if (same(record, txn, "appNo") && same(record, txn, "txnNo")) {
				return record;
			}
		}
		return null;
	}

	private static boolean same(JSONObject a, JSONObject b, String key) {
		return a.getString(key) != null && a.getString(key).equals(b.getString(key));
	}

	private static IsrpResult fail(String msg) {
		return new IsrpResult(IsrpConstant.FAIL, msg, null);
	}

	/** Transaction operations always answer a ResultModel. */
	private static IsrpResult txnResult(String reasonId, String msg, JSONObject txn) {
		ResultModel model = txn == null ? new ResultModel() : txn.toJavaObject(ResultModel.class);
		model.setReasonId(reasonId);
		model.setMsg(msg);
		return new IsrpResult(reasonId, msg, model);
	}

	// ---------------------------------------------------------------- OCR

	private void handleOcr(HttpExchange ex) throws IOException {
		Map<String, String> p = params(ex);
		String result = recognise(read(ex.getRequestBody()), p.get("imgName"), p.get("template"), p.get("recognizeType"));
		JSONObject error = new JSONObject();
		error.put("reasonId", IsrpConstant.FAIL);
		error.put("msg", "图像无法识别！");
		reply(ex, (result != null ? result : error.toJSONString()).getBytes("UTF-8"));
	}

	/** What can be read of an image: null when the bytes are not an image. */
	private static String recognise(byte[] data, String name, String template, String recognizeType) throws IOException {
		ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
		Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
		if (!readers.hasNext()) {
			in.close();
			return null;
		}
		ImageReader reader = readers.next();
		try {
			reader.setInput(in);
			JSONObject result = new JSONObject(true);
			result.put("reasonId", IsrpConstant.SUCCESS);
			result.put("imgName", name);
			result.put("template", template);
			result.put("recognizeType", recognizeType);
			result.put("format", reader.getFormatName());
			result.put("width", reader.getWidth(0));
			result.put("height", reader.getHeight(0));
			result.put("size", data.length);
			return result.toJSONString();
		} finally {
			reader.dispose();
			in.close();
		}
	}

	// ---------------------------------------------------------------- SunECM

	private void serveEcm() {
		while (!ecm.isClosed()) {
			try {
				Socket socket = ecm.accept();
				try {
					ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
					String operation = (String) in.readObject();
					in.readObject(); // group name
					Object request = in.readObject();
					String answer;
					synchronized (this) {
						answer = ecm(operation, request);
					}
					ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
					out.writeObject(answer);
					out.flush();
				} finally {
					socket.close();
				}
			} catch (Exception e) {
				if (!ecm.isClosed()) {
					e.printStackTrace();
				}
			}
		}
	}

	private String ecm(String operation, Object request) {
		if ("getModelTemplate_Client".equals(operation)) {
			return template((String[]) request);
		}
		ClientBatchBean bean = (ClientBatchBean) request;
		String contentId = bean.getIndex_Object().getContentID();
		if ("upload".equals(operation)) {
			if (contentId == null) {
				contentId = UUID.randomUUID().toString().replace("-", "");
			} else if (batches.containsKey(contentId)) {
				return FAIL + "批次已存在：" + contentId;
			}
			Batch batch = new Batch();
			batch.contentId = contentId;
			batch.modelCode = bean.getModelCode();
			batch.index = new HashMap<String, String>(bean.getIndex_Object().getCustomMap());
			String error = apply(batch, bean);
			if (error != null) {
				return error;
			}
			batches.put(contentId, batch);
			return OK + contentId;
		}
		Batch batch = contentId == null ? null : batches.get(contentId);
		if (batch == null) {
			return FAIL + "批次不存在：" + contentId;
		}
		boolean checkedOut = batch.checkToken != null && batch.checkToken.equals(bean.getCheckToken());
		if ("queryBatch".equals(operation)) {
			return "<BATCH CONTENT_ID=\"" + batch.contentId + "\" MODEL_CODE=\"" + batch.modelCode + "\" VERSION=\""
					+ batch.version + "\" FILES=\"" + batch.docs.size() + "\"/>";
		} else if ("checkOut".equals(operation)) {
			if (batch.checkToken != null) {
				return FAIL + "批次已被检出";
			}
			batch.checkToken = UUID.randomUUID().toString();
			return OK + batch.checkToken;
		} else if ("checkIn".equals(operation)) {
			if (!checkedOut) {
				return FAIL + "检出令牌不符";
			}
			batch.checkToken = null;
			return "SUCCESS";
		} else if ("delete".equals(operation)) {
			if (!checkedOut) {
				return FAIL + "批次未检出";
			}
			batches.remove(contentId);
			return OK + contentId + "<<::>>" + (batch.version + 1);
		} else if ("update".equals(operation)) {
			String error = apply(batch, bean);
			if (error != null) {
				return error;
			}
			batch.index.putAll(bean.getIndex_Object().getCustomMap());
			batch.version++;
			return OK + batch.version;
		}
		return FAIL + "不支持的操作：" + operation;
	}

	/** Applies each file of the bean to the batch (an upload's files are all added); a thumbnail joins the original of the same SAVE_UID. */
	private String apply(Batch batch, ClientBatchBean bean) {
		for (ClientBatchFileBean part : bean.getDocument_Objects()) {
			for (ClientFileBean file : part.getFiles()) {
				String operation = file.getOptionType() == null ? OptionKey.U_ADD : file.getOptionType();
				if (!OptionKey.U_ADD.equals(operation) && find(batch, file.getFileNO()) == null) {
					return FAIL + "文件不存在：" + file.getFileNO();
				}
			}
		}
		List<ClientFileBean> smalls = new ArrayList<ClientFileBean>();
		for (ClientBatchFileBean part : bean.getDocument_Objects()) {
			for (ClientFileBean file : part.getFiles()) {
				String operation = file.getOptionType() == null ? OptionKey.U_ADD : file.getOptionType();
				Doc doc = find(batch, file.getFileNO());
				if (file.isISSMALL()) {
					smalls.add(file);
					continue;
				} else if (OptionKey.U_ADD.equals(operation)) {
					doc = new Doc();
					doc.fileNo = UUID.randomUUID().toString().replace("-", "");
					doc.part = part.getFilePartName();
					batch.docs.add(doc);
				} else if (OptionKey.U_DEL.equals(operation)) {
					batch.docs.remove(doc);
					continue;
				} else if (!OptionKey.U_REPLACE.equals(operation)) {
					doc.atts.putAll(file.getOtherAtt());
					continue;
				}
				doc.data = file.getContent();
				doc.format = file.getFileFormat();
				doc.saveUid = file.getSAVE_UID();
				doc.small = null;
				doc.atts.putAll(file.getOtherAtt());
			}
		}
		for (ClientFileBean small : smalls) {
			for (Doc doc : batch.docs) {
				if (small.getSAVE_UID() != null && small.getSAVE_UID().equals(doc.saveUid)) {
					doc.small = small.getContent();
				}
			}
		}
		return null;
	}

	private static Doc find(Batch batch, String fileNo) {
		for (Doc doc : batch.docs) {
			if (doc.fileNo.equals(fileNo)) {
				return doc;
			}
		}
		return null;
	}

	private Doc findDoc(String fileNo) {
		for (Batch batch : batches.values()) {
			Doc doc = find(batch, fileNo);
			if (doc != null) {
				return doc;
			}
		}
		return null;
	}

	/** The index fields and file attributes the store has seen for a model code (and file model code). */
	private String template(String[] codes) {
		TreeSet<String> indexes = new TreeSet<String>();
		Map<String, TreeSet<String>> parts = new TreeMap<String, TreeSet<String>>();
		for (Batch batch : batches.values()) {
			if (!batch.modelCode.equals(codes[0])) {
				continue;
			}
			indexes.addAll(batch.index.keySet());
			for (Doc doc : batch.docs) {
				if (codes[1] == null || codes[1].isEmpty() || codes[1].equals(doc.part)) {
					if (!parts.containsKey(doc.part)) {
						parts.put(doc.part, new TreeSet<String>());
					}
					parts.get(doc.part).addAll(doc.atts.keySet());
				}
			}
		}
		if (indexes.isEmpty()) {
			return FAIL + "内容模型不存在";
		}
		StringBuilder xml = new StringBuilder("<MODEL CODE=\"").append(codes[0]).append("\">");
		for (String index : indexes) {
			xml.append("<INDEX NAME=\"").append(index).append("\"/>");
		}
		for (Map.Entry<String, TreeSet<String>> part : parts.entrySet()) {
			xml.append("<PART CODE=\"").append(part.getKey()).append("\">");
			for (String att : part.getValue()) {
				xml.append("<ATTR NAME=\"").append(att).append("\"/>");
			}
			xml.append("</PART>");
		}
		return "0001<<::>>" + xml.append("</MODEL>");
	}

	// ---------------------------------------------------------------- HTTP helpers

	/** Query parameters, and the form fields of a form post. */
	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			query = (query == null ? "" : query + "&") + new String(read(ex.getRequestBody()), "UTF-8");
		}
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
		return params;
	}

	/** Answers 200 with the bytes, or 404 when there are none. */
	private static void reply(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		if (body != null) {
			out.write(body);
		}
		out.close();
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buff = new byte[4096];
		for (int len; (len = in.read(buff)) > 0;) {
			bytes.write(buff, 0, len);
		}
		in.close();
		return bytes.toByteArray();
	}
}
