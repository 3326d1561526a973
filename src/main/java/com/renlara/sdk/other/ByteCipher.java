package com.renlara.sdk.other;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 用固定的 16 字节密钥做 AES 加密与解密
 */
class ByteCipher {

	private static final byte[] KEY = "rl-sdk-body-key!".getBytes();

	static byte[] encrypt(byte[] raw) throws Exception {
		return run(Cipher.ENCRYPT_MODE, raw);
	}

	static byte[] decrypt(byte[] raw) throws Exception {
		return run(Cipher.DECRYPT_MODE, raw);
	}

	private static byte[] run(int mode, byte[] raw) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(KEY, "AES"));
		return cipher.doFinal(raw);
	}
}
