/*
 * Integration tests that drive the client library end to end against the in-process StubServer,
 * which answers the image platform, OCR and content-store calls. One server, one client and one
 * login token are built once in start() and shared by every test, together with the fixture files:
 * a 300x200 blue PNG, a 20x20 red PNG and a text file. Tests therefore leave the shared token
 * alone and reset any server field they change. Each batch takes a fresh application and
 * transaction number from a static counter, which keeps records made by different tests apart in
 * the server's memory. Public calls are checked first, then refusals and error paths, with server
 * messages compared verbatim.
 */
package mp.isrpapi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import mp.constant.ISRPOperConstant;
import mp.constant.IsrpConstant;
import mp.isrpapi.isrpApiImpl.IsrpClientApiHttpImpl;
import mp.model.FileElementModel;
import mp.model.ImgResultModel;
import mp.model.InitModel;
import mp.model.IsrpResult;
import mp.model.ResultModel;
import mp.model.TxnElementModel;
import mp.tools.LogFactoryUtil;
import stubserver.StubServer;

public class IsrpApiTest {

	/**
	 * As a class rule the folder exists before start() runs, which needs it for the work folder
	 * and fixtures, and it is deleted after all tests.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	private static StubServer server;
	private static IsrpClientApiHttpImpl api;
	private static InitModel token;
	private static File blue, red, text;
	/**
	 * Shared counter behind newTxn; it only grows, so no two batches in one run share an appNo or
	 * txnNo.
	 */
	private static int seq;

	@BeforeClass
	public static void start() throws Exception {
		// Port 0 lets each listener take a free port; the real ports are read back below to build
		// the URLs.
		server = new StubServer("localhost", 0, 0, 0);
		server.start();
		IsrpUtil.init("http://localhost:" + server.isrpPort() + "/isrp", "APP", tmp.getRoot().getPath());
		IsrpUtil.setOcrServerURL("http://localhost:" + server.ocrPort() + "/OcrWebPlat");
		api = new IsrpClientApiHttpImpl("localhost", String.valueOf(server.isrpPort()), "isrp", tmp.newFolder("work").getPath());
		// This single login is reused by all tests, so no test may log it out; logoutEndsTheToken
		// uses a login of its own.
		token = (InitModel) api.loginIsrp("tester", "secret", "0001", "01", "APP", "OPR01").getObj();
		blue = image("blue.png", 300, 200, Color.BLUE);
		red = image("red.png", 20, 20, Color.RED);
		// A file that ImageIO cannot decode, used to check that image-only steps skip or refuse
		// it.
		text = tmp.newFile("note.txt");
		Files.write(text.toPath(), "not an image".getBytes("UTF-8"));
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static File image(String name, int width, int height, Color color) throws Exception {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, width, height);
		g.dispose();
		File file = tmp.newFile(name);
		ImageIO.write(image, "png", file);
		return file;
	}

	/**
	 * Builds one file entry; the type is everything after the first dot, so "blue.png" gives
	 * "png". A null local file gives null path and type, as a U_MODIFY entry that only changes
	 * attributes needs.
	 */
	private static FileElementModel file(File local, String operType, String imageId) {
		FileElementModel file = new FileElementModel();
		file.setFilePath(local == null ? null : local.getPath());
		file.setFileType(local == null ? null : local.getName().substring(local.getName().indexOf('.') + 1));
		file.setFileModelCode("ID_CARD");
		file.setNodeSeq("1");
		file.setImageSeq("1");
		file.setOpertype(operType);
		file.setImageId(imageId);
		return file;
	}

	/**
	 * Each call bumps seq first, so the first batch is APP1/TXN1. Model code and create date are
	 * fixed, so the advanced query must narrow by appNo.
	 */
	private static TxnElementModel newTxn() {
		TxnElementModel txn = new TxnElementModel();
		txn.setAppNo("APP" + (++seq));
		txn.setTxnNo("TXN" + seq);
		txn.setTxnType("LOAN");
		txn.setBatchModelCode("LOAN_BATCH");
		txn.setCreateDate("20261210");
		return txn;
	}

	/**
	 * Creates a batch from the given files with no operation type and fails the test at once, with
	 * the server message, unless the result is SUCCESS.
	 */
	private static TxnElementModel createBatch(File... locals) {
		TxnElementModel txn = newTxn();
		List<FileElementModel> files = new ArrayList<FileElementModel>();
		for (File local : locals) {
			files.add(file(local, null, null));
		}
		IsrpResult result = api.createBatch(token, txn, files);
		// The message is passed as the assertion text so a failing create shows the server's
		// reason.
		assertEquals(result.getMsg(), IsrpConstant.SUCCESS, result.getReasonId());
		return txn;
	}

	/**
	 * The map is keyed by the ISRPOperConstant names; files() picks its file list out of it.
	 */
	@SuppressWarnings("unchecked")
	private static Map<String, Object> query(TxnElementModel txn) {
		IsrpResult result = api.queryBatch(token, txn);
		assertEquals(result.getMsg(), IsrpConstant.SUCCESS, result.getReasonId());
		return (Map<String, Object>) result.getObj();
	}

	@SuppressWarnings("unchecked")
	private static List<FileElementModel> files(TxnElementModel txn) {
		return (List<FileElementModel>) query(txn).get(ISRPOperConstant.FILE_ELEMENT_MODEL);
	}

	/**
	 * Asserts success first, so a failed download reports its message instead of an ImageIO error
	 * on a null file.
	 */
	private static BufferedImage read(IsrpResult result) throws Exception {
		assertEquals(result.getMsg(), IsrpConstant.SUCCESS, result.getReasonId());
		return ImageIO.read((File) result.getObj());
	}

	// ------------------------------------------------------------ public calls

	@Test
	public void loginHandsBackTheSunEcmAddressAndCallerData() {
		assertNotNull(token.getToken());
		// Login must hand back the content store's port, which here is the stub's socket port, not
		// the HTTP one.
		assertEquals(String.valueOf(server.ecmPort()), token.getGroupPort());
		assertEquals("0001", token.getOrganNo());
		assertEquals("OPR01", token.getOprId());
	}

	@Test
	public void logoutEndsTheToken() {
		InitModel other = (InitModel) api.loginIsrp("tester", "secret", "0001", "01", "APP", "OPR01").getObj();
		assertTrue(api.logoutIsrp(other.getToken()).contains(IsrpConstant.SUCCESS));
		// With the token ended, any later call made with it must fail and say why.
		IsrpResult tree = api.getTreeJSON(other, "LOAN");
		assertEquals(IsrpConstant.FAIL, tree.getReasonId());
		assertTrue(tree.getMsg().contains("token"));
	}

	@Test
	public void treeJsonOfATransactionType() {
		IsrpResult result = api.getTreeJSON(token, "DEPOSIT");
		assertEquals(IsrpConstant.SUCCESS, result.getReasonId());
		assertTrue(result.getObj().toString().contains("APPLY_FORM"));
	}

	@Test
	public void createdBatchIsQueriedBackWithItsFiles() throws Exception {
		// The text file is stored alongside the image: storage takes any file, and only the image
		// steps care about content.
		TxnElementModel txn = createBatch(blue, text);
		Map<String, Object> batch = query(txn);
		TxnElementModel model = (TxnElementModel) batch.get(ISRPOperConstant.TXN_ELEMENT_MODEL);
		// A freshly created batch is at version 1.
		assertEquals("1", model.getBatchVersion());
		assertEquals("LOAN_BATCH", model.getBatchModelCode());
		List<FileElementModel> files = files(txn);
		assertEquals(2, files.size());
		// Files come back in upload order, under their original file names.
		assertEquals(Arrays.asList("blue.png", "note.txt"),
				Arrays.asList(files.get(0).getFileSaveName(), files.get(1).getFileSaveName()));
		assertEquals("ID_CARD", files.get(0).getFileModelCode());
		assertEquals("png", files.get(0).getFileType());

		ResultModel withImages = new ResultModel();
		withImages.setImageList(Arrays.asList(new ImgResultModel()));
		// Java serialization of a result holding image entries must not throw, which requires
		// ResultModel and ImgResultModel to be serializable.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(withImages);
	}

	@Test
	public void advancedQueryFindsTheBatchByModelDateAndAppNo() {
		TxnElementModel txn = createBatch(text);
		TxnElementModel query = new TxnElementModel();
		query.setBatchModelCode("LOAN_BATCH");
		query.setCreateDate("20261210");
		query.setAppNo(txn.getAppNo());
		// This call takes the bare token string, unlike most calls, which take the InitModel.
		List<?> found = (List<?>) api.queryTxnNoByCreateDate(token.getToken(), query).getObj();
		assertEquals(1, found.size());
		// The created txn is expected to carry the batch id assigned during creation, so it can be
		// compared with the found record.
		assertEquals(txn.getBatchId(), ((TxnElementModel) found.get(0)).getBatchId());
	}

	@Test
	public void templateXmlListsWhatTheStoreHoldsOfTheModel() {
		createBatch(text);
		String xml = api.getTemplateXml(token, "LOAN_BATCH", "ID_CARD");
		assertTrue(xml, xml.contains("<INDEX NAME=\"BUSI_SERIAL_NO\"/>"));
		assertTrue(xml, xml.contains("<PART CODE=\"ID_CARD\"><ATTR NAME=\"FILENAME\"/>"));
		// A model code the store has never seen gives null rather than an empty template.
		assertNull(api.getTemplateXml(token, "NO_SUCH_MODEL", "ID_CARD"));
	}

	@Test
	public void updateAppliesEachOperationType() throws Exception {
		// Replaces the first file with a 50x40 image, changes only the image sequence of the
		// second, deletes the third and adds one new file, all in one update.
		File green = image("green.png", 50, 40, Color.GREEN);
		TxnElementModel txn = createBatch(blue, red, text);
		List<FileElementModel> before = files(txn);
		FileElementModel modify = file(null, "U_MODIFY", before.get(1).getImageId());
		modify.setImageSeq("9");
		IsrpResult result = api.updateBatch(token, txn, Arrays.asList(file(green, "U_REPLACE", before.get(0).getImageId()),
				modify, file(text, "U_DEL", before.get(2).getImageId()), file(text, "U_ADD", null)));
		assertEquals(result.getMsg(), IsrpConstant.SUCCESS, result.getReasonId());
		// The update is expected to write the new batch version back into the caller's txn.
		assertEquals("2", txn.getBatchVersion());

		List<FileElementModel> after = files(txn);
		// Three files before, one deleted and one added, leaves three.
		assertEquals(3, after.size());
		assertEquals("green.png", after.get(0).getFileSaveName());
		// Width 50 proves the first entry now holds the replacement content, not the 300-wide
		// original.
		assertEquals(50, read(api.downLoadFile(after.get(0).getFilePath(), tmp.newFile().getPath())).getWidth());
		assertEquals("9", after.get(1).getImageSeq());
		// The deleted note.txt and the newly added one share a name, so only a different imageId
		// proves the entry at index 2 is new.
		assertNotEquals(before.get(2).getImageId(), after.get(2).getImageId());
		assertEquals("note.txt", after.get(2).getFileSaveName());
	}

	@Test
	public void deletedBatchIsGone() {
		TxnElementModel txn = createBatch(text);
		IsrpResult result = api.deleteBatch(token, txn);
		assertEquals(result.getMsg(), IsrpConstant.SUCCESS, result.getReasonId());
		assertEquals(IsrpConstant.FAIL, api.queryBatch(token, txn).getReasonId());
		// The deleted batch must also drop out of the advanced query, which searches by the txn's
		// model code, date and appNo.
		assertTrue(((List<?>) api.queryTxnNoByCreateDate(token.getToken(), txn).getObj()).isEmpty());
	}

	@Test
	public void downloadedFileEqualsTheUploadedOne() throws Exception {
		FileElementModel stored = files(createBatch(blue)).get(0);
		IsrpResult result = api.downLoadFile(stored.getFilePath(), tmp.newFile().getPath());
		// Byte for byte, so the round trip must not re-encode the image.
		assertArrayEquals(Files.readAllBytes(blue.toPath()), Files.readAllBytes(((File) result.getObj()).toPath()));
	}

	@Test
	public void thumbnailIsSmallerThanItsOriginal() throws Exception {
		FileElementModel stored = files(createBatch(blue)).get(0);
		BufferedImage small = read(api.downLoadSmallImg(stored.getFilePath(), tmp.newFile().getPath()));
		// The thumbnail's longest side equals the smSize from login; 300x200 scales to 100 wide
		// with a height well under 200.
		assertEquals(token.getSmSize(), small.getWidth());
		assertTrue(small.getHeight() < 200);
	}

	@Test
	public void defaultWatermarkMarksTheCentreOnEveryDownload() throws Exception {
		String url = files(createBatch(blue)).get(0).getFilePath();
		// Two rounds check that every download is marked, not just the first one.
		for (int i = 0; i < 2; i++) {
			BufferedImage marked = read(api.downLoadWaterImg(token, url, tmp.newFile().getPath(), "LOAN_BATCH"));
			// The centre pixel must change while a corner near the bottom left keeps the plain
			// blue, so the default mark sits in the middle.
			assertNotEquals(Color.BLUE.getRGB(), marked.getRGB(150, 100));
			assertEquals(Color.BLUE.getRGB(), marked.getRGB(5, 195));
		}
	}

	@Test
	public void imageAndTextWatermarksFromTheServerSettings() throws Exception {
		String url = files(createBatch(blue)).get(0).getFilePath();
		try {
			// The server now answers an image watermark: the 20x20 red file, by URL.
			server.waterImg = red.toURI().toURL().toString();
			BufferedImage marked = read(api.downLoadWaterImg(token, url, tmp.newFile().getPath(), "LOAN_BATCH"));
			Color centre = new Color(marked.getRGB(150, 100));
			// Red drawn over blue at half strength comes to about 128 red and 128 blue, inside
			// both bounds, while the plain blue centre would fail the red test.
			assertTrue(centre.getRed() > 100 && centre.getBlue() < 200);

			server.waterImg = "";
			// 16777215 is 0xFFFFFF, pure white. With alpha 1.0 some glyph pixels must stay exactly
			// white.
			server.waterText = "{\"content\":\"ISRP\",\"fontName\":\"Dialog\",\"bold\":1,\"color\":16777215,"
					+ "\"fontSize\":40,\"alpha\":1.0,\"gradient\":0}";
			marked = read(api.downLoadWaterImg(token, url, tmp.newFile().getPath(), "LOAN_BATCH"));
			int white = 0;
			// Scans one full row near the top, where 40-point text in the first tiled row is
			// expected to cross it.
			for (int x = 0; x < 300; x++) {
				white += marked.getRGB(x, 30) == Color.WHITE.getRGB() ? 1 : 0;
			}
			assertTrue(white > 0);
		} finally {
			// Resets the shared server fields so the default-watermark test still sees empty
			// settings.
			server.waterImg = "";
			server.waterText = "";
		}
	}

	@Test
	public void synchronousRecognitionReadsThePostedImage() {
		// The image is posted to the OCR stub, which answers its size; the test expects the type
		// code "O" to be sent as "Factor".
		JSONObject answer = JSON.parseObject(new IsrpRecApi().synImageRec(blue.getPath(), "O", "T1", new StringBuffer()));
		assertEquals(300, answer.getIntValue("width"));
		assertEquals(200, answer.getIntValue("height"));
		assertEquals("Factor", answer.getString("recognizeType"));
		assertEquals("blue.png", answer.getString("imgName"));
	}

	@Test
	public void recognitionByIdFetchesTheStoredImage() {
		FileElementModel stored = files(createBatch(red)).get(0);
		// Only the stored image id is given, so the image must be fetched from the platform first;
		// "T" is expected to become "Template".
		JSONObject answer = JSON.parseObject(new IsrpRecApi().imageRecById(stored.getImageId(), "T", "T1", new StringBuffer()));
		assertEquals(20, answer.getIntValue("width"));
		assertEquals("Template", answer.getString("recognizeType"));
	}

	@Test
	public void recognitionResultsOfATransactionCoverItsImages() {
		TxnElementModel txn = createBatch(blue, text);
		StringBuffer resp = new StringBuffer();
		Map<String, String> results = new IsrpRecApi().asyGetRecResult(txn.getBatchId(), resp);
		// The text file can't be recognised, so only the blue image has a result, keyed by its
		// imageId; the response text shows the reason on failure.
		assertEquals(resp.toString(), 1, results.size());
		assertEquals(200, JSON.parseObject(results.get(files(txn).get(0).getImageId())).getIntValue("height"));
	}

	@Test
	public void encodedInfoDecodesBack() {
		IsrpRecApi rec = new IsrpRecApi();
		StringBuffer encoded = new StringBuffer();
		// A return of 0 means success, and the encoded text must differ from the input.
		assertEquals(0, rec.encoderInfo("影像平台 ISRP-01", encoded));
		assertNotEquals("影像平台 ISRP-01", encoded.toString());
		StringBuffer decoded = new StringBuffer();
		assertEquals(0, rec.decoderToInfo(encoded.toString(), decoded));
		assertEquals("影像平台 ISRP-01", decoded.toString());

		// Setting this property must change the key: the same text encodes differently and still
		// round-trips.
		System.setProperty("isrp.des.key", "another-key-2026");
		try {
			StringBuffer ownKey = new StringBuffer();
			rec.encoderInfo("影像平台 ISRP-01", ownKey);
			assertNotEquals(encoded.toString(), ownKey.toString());
			decoded.setLength(0);
			assertEquals(0, rec.decoderToInfo(ownKey.toString(), decoded));
			assertEquals("影像平台 ISRP-01", decoded.toString());
		} finally {
			// Cleared in finally so later tests use the default key again.
			System.clearProperty("isrp.des.key");
		}
	}

	@Test
	public void loggingIsConfiguredFromThePropertiesAndDailyFile() throws Exception {
		// Resets log4j first so the check sees only what InitLog4jProperties sets up.
		LogManager.resetConfiguration();
		new InitLog4jProperties().init();
		assertNotNull(Logger.getRootLogger().getAppender("stdout"));
		assertEquals(Level.INFO, Logger.getRootLogger().getLevel());

		// A name unique to each run gives a fresh logger and log file.
		String name = "IsrpApiTest" + System.nanoTime();
		LogFactoryUtil.getLogger(name);
		// The plain logger is fetched first, then the daily-file one; the single occurrence
		// checked below shows the second call doesn't add a duplicate appender.
		LogFactoryUtil.getLogger(name, true).info("daily file entry");
		File log = new File("logs/" + name + ".log");
		try {
			String content = new String(Files.readAllBytes(log.toPath()), "UTF-8");
			assertTrue(content.contains("daily file entry"));
			assertEquals(content.indexOf("daily file entry"), content.lastIndexOf("daily file entry"));
		} finally {
			// Detaches the appenders so the file is released before it is deleted.
			LogManager.getLogger(name).removeAllAppenders();
			log.delete();
		}
	}

	// ------------------------------------------------------------ rules and error paths

	@Test
	public void incompleteTokenOrBatchModelIsRefused() {
		InitModel partial = new InitModel();
		partial.setToken(token.getToken());
		// A token with none of the login details is refused before the server is asked; the batch
		// made inline is left in place.
		assertEquals("token相关信息获取失败!", api.deleteBatch(partial, createBatch(text)).getMsg());
		// Never created, so it has no batch version and the update is refused.
		TxnElementModel noVersion = newTxn();
		assertEquals("【更新异常】:批次模型必要信息获取失败!",
				api.updateBatch(token, noVersion, Arrays.asList(file(text, "U_ADD", null))).getMsg());
	}

	@Test
	public void createAndUpdateRefuseBadFiles() {
		// A local file that doesn't exist is refused before anything is sent.
		IsrpResult missing = api.createBatch(token, newTxn(), Arrays.asList(file(new File(tmp.getRoot(), "gone.png"), null, null)));
		assertTrue(missing.getMsg(), missing.getMsg().contains("本地文件不存在"));
		TxnElementModel txn = createBatch(text);
		// U_MOVE is not one of the supported operation types, so the whole update is refused.
		IsrpResult unsupported = api.updateBatch(token, txn, Arrays.asList(file(text, "U_MOVE", "x")));
		assertEquals("【更新异常】:部分文档操作类型不支持！", unsupported.getMsg());
	}

	@Test
	public void serverFailureMessagesArePassedThrough() {
		// Server failure texts reach the caller unchanged.
		assertEquals("交易类型不存在：NO_TYPE", api.getTreeJSON(token, "NO_TYPE").getMsg());
		InitModel stranger = new InitModel();
		stranger.setToken("unknown");
		assertEquals("token无效或已过期！", api.queryBatch(stranger, newTxn()).getMsg());
		// An empty user id is refused by the server, and its message is passed through.
		IsrpResult login = api.loginIsrp("", "secret", "0001", "01", "APP", "OPR01");
		assertEquals(IsrpConstant.FAIL, login.getReasonId());
		assertEquals("用户ID不能为空！", login.getMsg());
	}

	@Test
	public void expiredUrlAndNonImageAreRefused() throws Exception {
		List<FileElementModel> files = files(createBatch(blue, text));
		// Rewrites the link's validTime to 1, a time long past, so the client refuses the link as
		// expired without downloading it.
		String expired = files.get(0).getFilePath().replaceAll("validTime=\\d+", "validTime=1");
		assertTrue(api.downLoadFile(expired, tmp.newFile().getPath()).getMsg().startsWith("过期URL"));
		// The text file downloads, but the thumbnail step refuses it as not an image.
		IsrpResult small = api.downLoadSmallImg(files.get(1).getFilePath(), tmp.newFile().getPath());
		assertTrue(small.getMsg(), small.getMsg().contains("内容不是图片"));
	}

	@Test
	public void undecodableInfoIsRefused() {
		StringBuffer resp = new StringBuffer();
		// Any non-zero return means failure, and the response buffer must then carry a message.
		assertNotEquals(0, new IsrpRecApi().decoderToInfo("not-encoded-text", resp));
		assertFalse(resp.toString().isEmpty());
	}
}
