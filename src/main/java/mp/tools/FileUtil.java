/*
 * Decides whether a download URL's validTime query parameter has already passed.
 */
package mp.tools;

public class FileUtil {

	/** 下载URL中携带有效期（毫秒时间戳）的参数名 */
	public static final String VALID_TIME = "validTime";

	/**
	 * 下载URL是否已过期：URL自带的有效期早于当前时间时返回true
	 * @param url
	 * @return
	 */
	public static boolean checkUrl(String url) {
		int start = url.indexOf('?');
		if (start < 0) {
			return false;
		}
		for (String param : url.substring(start + 1).split("&")) {
			// Only the first matching parameter counts.
			if (param.startsWith(VALID_TIME + "=")) {
				try {
					return Long.parseLong(param.substring(VALID_TIME.length() + 1)) < System.currentTimeMillis();
				} catch (NumberFormatException e) {
					// A value that is not a number counts as expired.
					return true;
				}
			}
		}
		return false;
	}
}
