/*
 * Encodes a string's UTF-8 bytes as Base64 using commons-codec, returning null for null input.
 */
package mp.tools;

import java.nio.charset.StandardCharsets;

import org.apache.commons.codec.binary.Base64;

public class TokenBase64 {

	/**
	 * 文本按UTF-8做Base64编码
	 * @param text
	 * @return
	 */
	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		return Base64.encodeBase64String(text.getBytes(StandardCharsets.UTF_8));
	}
}
