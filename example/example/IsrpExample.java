/*
 * Runs one full round trip against an ISRP server using the library's HTTP client: login, creating
 * a batch from the files named as arguments, querying the batch back, downloading its first file
 * and comparing its bytes with the first argument, then deleting the batch and logging out. Every
 * step's result passes through print, and the same token and transaction model are reused by every
 * later call, so their order matters.
 */
package example;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import mp.constant.ISRPOperConstant;
import mp.isrpapi.isrpApiImpl.IsrpClientApiHttpImpl;
import mp.model.FileElementModel;
import mp.model.InitModel;
import mp.model.IsrpResult;
import mp.model.TxnElementModel;

/**
 * A caller of the library: logs in, creates a batch from the files named on the command line, queries it back,
 * downloads its first file, deletes the batch and logs out. The ISRP address comes from -Disrp.host / -Disrp.port.
 */
public class IsrpExample {

	public static void main(String[] args) throws Exception {
		String tempPath = System.getProperty("java.io.tmpdir");
		// The JVM temp directory is handed to the client as its fourth argument.
		IsrpClientApiHttpImpl api = new IsrpClientApiHttpImpl(System.getProperty("isrp.host", "localhost"),
				System.getProperty("isrp.port", "8080"), "isrp", tempPath);

		IsrpResult login = print("login", api.loginIsrp("demo", "demo", "0001", "01", "APP01", "OPR01"));
		// The rest of the run relies on the login result's object being an InitModel; every later
		// call takes this token.
		InitModel token = (InitModel) login.getObj();

		// Millisecond timestamps make each run's app and transaction numbers differ from earlier
		// runs.
		String appNo = "APP" + System.currentTimeMillis();
		TxnElementModel txn = new TxnElementModel();
		txn.setAppNo(appNo);
		txn.setTxnNo("TXN" + System.currentTimeMillis());
		txn.setTxnType("LOAN");
		txn.setBatchModelCode("LOAN_BATCH");
		txn.setCreateDate(new SimpleDateFormat("yyyyMMdd").format(new Date()));
		List<FileElementModel> files = new ArrayList<FileElementModel>();
		// At least one argument is needed, because args[0] is read later for the byte comparison.
		for (int i = 0; i < args.length; i++) {
			FileElementModel file = new FileElementModel();
			file.setFilePath(args[i]);
			// The type is the text after the last dot, so "a/scan.jpg" gives "jpg", while a name
			// without a dot yields the whole path.
			file.setFileType(args[i].substring(args[i].lastIndexOf('.') + 1));
			file.setFileModelCode("ID_CARD");
			file.setNodeSeq("1");
			// Image sequence numbers start at "1" and follow argument order.
			file.setImageSeq(String.valueOf(i + 1));
			files.add(file);
		}
		print("createBatch", api.createBatch(token, txn, files));

		Map<String, Object> batch = (Map<String, Object>) print("queryBatch", api.queryBatch(token, txn)).getObj();
		// The query result is expected to hold, under FILE_ELEMENT_MODEL, a list whose first entry
		// is the first uploaded file.
		FileElementModel first = ((List<FileElementModel>) batch.get(ISRPOperConstant.FILE_ELEMENT_MODEL)).get(0);
		// The suffix keeps the server-reported type, so the local copy gets the same extension.
		File local = File.createTempFile("download", "." + first.getFileType());
		print("downLoadFile", api.downLoadFile(first.getFilePath(), local.getAbsolutePath()));
		System.out.println("downloaded file equals " + args[0] + ": "
				+ Arrays.equals(Files.readAllBytes(local.toPath()), Files.readAllBytes(new File(args[0]).toPath())));

		print("deleteBatch", api.deleteBatch(token, txn));
		System.out.println("logout: " + api.logoutIsrp(token.getToken()));
	}

	/**
	 * Hands back the result unchanged so calls can be nested inline.
	 */
	private static IsrpResult print(String step, IsrpResult result) {
		System.out.println(step + ": " + result);
		return result;
	}
}
