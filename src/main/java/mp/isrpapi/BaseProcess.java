/*
 * Wraps HttpURLConnection for three calls: posting a UTF-8 form, posting a local image's bytes,
 * and fetching an image by GET before posting its bytes onward. All three go through post, which
 * sends one body and appends either the UTF-8 response text or a status message to a caller's
 * buffer. read drains and closes a stream.
 */
package mp.isrpapi;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * HTTP通讯处理
 */
public class BaseProcess {

	private static Logger logger = Logger.getLogger("BaseProcess");

	/**
	 * 以UTF-8表单方式提交
	 * @param url 请求地址
	 * @param textMap 表单字段
	 * @param resp 成功时为返回内容，失败时为失败原因
	 * @return 是否成功
	 */
	public boolean httpSend(String url, Map<String, String> textMap, StringBuffer resp) {
		StringBuilder form = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : textMap.entrySet()) {
				// Null values are dropped, so {a="x y", b=null} encodes to "a=x+y", and keys join
				// with "&" only after the first pair.
				if (entry.getValue() != null) {
					form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
							.append("=").append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
			}
			return post(url, "application/x-www-form-urlencoded;charset=UTF-8", form.toString().getBytes("UTF-8"), resp);
		} catch (IOException e) {
			logger.error(e);
			// Failures append to resp rather than replace it, so a reused buffer keeps earlier
			// text.
			resp.append(e.toString());
			return false;
		}
	}

	/**
	 * 本地图像提交OCR识别
	 * @param url OCR识别地址
	 * @param filePath 本地图像路径
	 * @return 识别结果，失败时为失败原因
	 */
	public String httpRec(String url, String filePath) {
		StringBuffer resp = new StringBuffer();
		try {
			// The boolean is ignored, so the returned text is the response body on HTTP 200 and
			// the status message otherwise.
			post(url, "application/octet-stream", Files.readAllBytes(Paths.get(filePath)), resp);
		} catch (IOException e) {
			logger.error(e);
			resp.append(e.toString());
		}
		return resp.toString();
	}

	/**
	 * 从ISRP获取图像后提交OCR识别
	 * @param imageUrl 图像地址
	 * @param recUrl OCR识别地址
	 * @param resp 失败原因
	 * @return 识别结果，失败时为null
	 */
	public String httpRec(String imageUrl, String recUrl, StringBuffer resp) {
		StringBuffer result = new StringBuffer();
		try {
			// No method is set, so this connection issues a GET, and the status is checked before
			// the body is read.
			HttpURLConnection conn = (HttpURLConnection) new URL(imageUrl).openConnection();
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				resp.append("图像获取失败，HTTP状态码：").append(conn.getResponseCode());
				return null;
			}
			if (post(recUrl, "application/octet-stream", read(conn.getInputStream()), result)) {
				return result.toString();
			}
			// The recognition failure text collected in result is copied into the caller's buffer.
			resp.append(result);
		} catch (IOException e) {
			logger.error(e);
			resp.append(e.toString());
		}
		return null;
	}

	private boolean post(String url, String contentType, byte[] body, StringBuffer resp) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		// Timeouts are in milliseconds: 30 s to connect and 60 s to wait for data.
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(60000);
		conn.setRequestProperty("Content-Type", contentType);
		OutputStream out = conn.getOutputStream();
		try {
			out.write(body);
		} finally {
			// The stream is closed before getResponseCode, which then completes the request and
			// reads the status.
			out.close();
		}
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			resp.append("请求失败，HTTP状态码：").append(code).append(" ").append(conn.getResponseMessage());
			return false;
		}
		resp.append(new String(read(conn.getInputStream()), "UTF-8"));
		return true;
	}

	private static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try {
			byte[] buff = new byte[4096];
			int len;
			// The loop ends at -1, meaning end of stream, and the finally block closes the input
			// even when a read fails.
			while ((len = in.read(buff)) > 0) {
				bytes.write(buff, 0, len);
			}
		} finally {
			in.close();
		}
		return bytes.toByteArray();
	}
}
