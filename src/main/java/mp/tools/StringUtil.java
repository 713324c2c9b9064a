package mp.tools;

public class StringUtil {

	/**
	 * 字符串是否为空（null或只含空白）
	 * @param str
	 * @return
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
