package com.evvalio.utils;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * The cipher of the protocol with the app's server: Triple DES (DESede/ECB/PKCS5Padding) under the
 * app's key, which the server shares. CtrAsyncHttpResponse wraps it in Base64 and URL encoding.
 */
public class DESCoder {

	private static final byte[] KEY = "evvalio-unlock-client-24".getBytes();

	public static byte[] encrypt(byte[] data) throws Exception {
		return cipher(Cipher.ENCRYPT_MODE).doFinal(data);
	}

	public static byte[] decrypt(byte[] data) throws Exception {
		return cipher(Cipher.DECRYPT_MODE).doFinal(data);
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(KEY)));
		return cipher;
	}
}
