/*
 * Encrypts and decrypts strings with one DES key: text becomes UTF-8 bytes, goes through a DES
 * Cipher and comes out Base64-encoded, and decrypt runs those steps backward. The key is built in
 * setKey by either constructor and shared by later calls, while each call makes its own Cipher.
 * Any failure, null input included, comes back as a RuntimeException.
 */
package mp.tools;

import java.security.Key;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.codec.binary.Base64;

public class DesEncrypt {

	private Key encryptKey;

	public DesEncrypt(String securityKey) {
		setKey(securityKey);
	}

	public DesEncrypt() {
		// The key text comes from the isrp.des.key system property when set, otherwise from the
		// built-in default string.
		setKey(System.getProperty("isrp.des.key", "DES_KEY_PLACEHOLDER_0000"));
	}

	/**
	 * 
	 * 初始化key
	 * 
	 * @param securityKey
	 */
	public void setKey(String securityKey) {
		try {
			SecretKeyFactory secretKeyFactory = SecretKeyFactory
					.getInstance("DES");
			// DESKeySpec uses only the first 8 bytes of the key and throws if there are fewer, so
			// keys sharing their first 8 bytes act the same.
			encryptKey = secretKeyFactory.generateSecret(new DESKeySpec(
					securityKey.getBytes("UTF8")));
		} catch (Exception e) {
			throw new RuntimeException(
					"Error initializing SqlMap class. Cause:" + e);
		}
	}

	/**
	 * 
	 * 加密str
	 * 
	 * @param normalStr
	 * @return
	 */
	public String encrypt(String normalStr) {
		// 初始化变量
		byte[] normalBytes = null;
		byte[] secretBytes = null;
		String secretStr = "";

		try {
			// 普通字符串转成字节数组
			normalBytes = normalStr.getBytes("UTF8");
			secretBytes = getEncCode(normalBytes);
			// Under the usual ECB with PKCS5 padding default, a 5-byte text pads to one 8-byte
			// block, which Base64 turns into 12 characters.
			secretStr = new String(Base64.encodeBase64(secretBytes));
		} catch (Exception e) {
			throw new RuntimeException(
					"Error initializing SqlMap class. Cause:" + e);
		}

		return secretStr;
	}

	/**
	 * 
	 * 解密str
	 * 
	 * @param secretStr
	 * @return
	 */
	public String decrypt(String secretStr) {
		// 初始化变量
		byte[] normalBytes = null;
		byte[] secretBytes = null;
		String normalStr = "";

		try {
			// 密文Base64解码成字节数组

			secretBytes = Base64.decodeBase64(secretStr.getBytes());

			// Text not made by encrypt under this same key usually fails here with a padding
			// error, rethrown below.
			normalBytes = getDesCode(secretBytes);
			normalStr = new String(normalBytes, "UTF8");

		} catch (Exception e) {
			throw new RuntimeException(
					"Error initializing SqlMap class. Cause:" + e);
		} finally {
			normalBytes = null;
			secretBytes = null;

		}

		return normalStr;
	}

	/**
	 * 
	 * 加密 得到crypt
	 * 
	 * @param normalBytes
	 * @return
	 */
	private byte[] getEncCode(byte[] normalBytes) {
		Cipher cipher = null;
		byte[] secretBytes = null;
		try {
			cipher = Cipher.getInstance("DES");

			cipher.init(Cipher.ENCRYPT_MODE, encryptKey,
					SecureRandom.getInstance("SHA1PRNG"));
			secretBytes = cipher.doFinal(normalBytes);

		} catch (Exception e) {
			throw new RuntimeException(
					"Error initializing SqlMap class. Cause:" + e);
		} finally {
			cipher = null;
		}
		return secretBytes;
	}

	/**
	 * 
	 * 解密 得到 普通str
	 * 
	 * @param secretBytes
	 * @return
	 */
	private byte[] getDesCode(byte[] secretBytes) {
		Cipher cipher = null;
		byte[] normalBytes = null;
		try {

			cipher = Cipher.getInstance("DES");

			cipher.init(Cipher.DECRYPT_MODE, encryptKey,
					SecureRandom.getInstance("SHA1PRNG"));
			normalBytes = cipher.doFinal(secretBytes);
		} catch (Exception e) {
			throw new RuntimeException(
					"Error initializing SqlMap class. Cause: " + e);
		} finally {
			cipher = null;
		}
		return normalBytes;
	}

}
