/*
 * Stand-in for the framework's PasswordUtil (org.jeecgframework): password-based encryption
 * (PBE with MD5 and DES) of a text with a password and salt, as hexadecimal.
 */
package org.jeecgframework.core.util;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class PasswordUtil {

	private static final String ALGORITHM = "PBEWithMD5AndDES";
	private static final byte[] STATIC_SALT = "63293188".getBytes();

	public static byte[] getStaticSalt() {
		return STATIC_SALT.clone();
	}

	public static String encrypt(String plaintext, String password, byte[] salt) {
		try {
			Cipher cipher = Cipher.getInstance(ALGORITHM);
			cipher.init(Cipher.ENCRYPT_MODE,
					SecretKeyFactory.getInstance(ALGORITHM).generateSecret(new PBEKeySpec(password.toCharArray())),
					new PBEParameterSpec(salt, 1000));
			StringBuilder hex = new StringBuilder();
			for (byte b : cipher.doFinal(plaintext.getBytes("UTF-8"))) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException("encryption failed", e);
		}
	}
}
