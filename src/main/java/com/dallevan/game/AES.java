/*
 * Both methods must get the same passphrase, and decryptString accepts only the layout that
 * encryptString produces: 16 IV bytes, then the cipher text, all Base64 with no line breaks.
 */
package com.dallevan.game;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES for the stored scores: the key is the SHA-256 of the passphrase, each text gets a random
 * IV, and IV and cipher text are kept together as Base64 so they fit in SharedPreferences.
 */
public class AES {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	/**
	 * A single generator, shared by all calls, draws the IVs.
	 */
	private static final SecureRandom random = new SecureRandom();

	public static String encryptString(String text, String key) {
		try {
			byte[] iv = new byte[16];
			random.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, secretKey(key), new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
			// For a 3-byte UTF-8 text, PKCS5 pads to one 16-byte block, so out is 16 + 16 = 32
			// bytes and the Base64 string is 44 characters.
			byte[] out = new byte[iv.length + encrypted.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(encrypted, 0, out, iv.length, encrypted.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			// Every checked failure comes out as a RuntimeException that wraps the cause, such as
			// a padding error from a wrong passphrase.
			throw new RuntimeException(e);
		}
	}

	public static String decryptString(String text, String key) {
		try {
			byte[] in = Base64.decode(text, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, secretKey(key), new IvParameterSpec(in, 0, 16));
			// Decryption runs from offset 16 to the end. Input shorter than 16 bytes makes the IV
			// spec throw, and the catch wraps that.
			return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static SecretKeySpec secretKey(String key) throws Exception {
		// SHA-256 always yields 32 bytes, so the key is AES-256 whatever the passphrase's length.
		byte[] hash = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
		return new SecretKeySpec(hash, "AES");
	}
}
