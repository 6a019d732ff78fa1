/*
 * Supplies an RSA public key as text. getPublicKey returns the stored "publicKey" file when it can
 * be read. Otherwise it generates a 1024-bit key pair, encodes both keys through Codec.encode,
 * writes them to the "publicKey" and "privateKey" files, and returns the new public key. Every
 * failure is logged and swallowed rather than thrown.
 */
package com.dangdang.lightreading.common;

import android.content.Context;

import com.dangdang.zframework.utils.Codec;
import com.dangdang.zframework.log.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;

public final class RsaKeyStore {
	private Context context;
	private String logTag;
	private String publicKeyStr = "";
	private String privateKeyStr = "";
	public RsaKeyStore(Context context) {
		super();
		this.context = context;
		this.logTag= this.getClass().getName();
	}

	public String getPublicKey() {
		FileInputStream inputStream = null;
		FileOutputStream outputStream = null;
		try {
			/**
			 * 读取文件中的密钥
			 */
			try {
				// When the file is missing, openFileInput throws; the catch logs it and control
				// falls through to key generation.
				inputStream = context.openFileInput("publicKey");
				byte[] publicBytes = new byte[inputStream.available()];
				inputStream.read(publicBytes);
				// The finally still runs after this return, so the stream is closed on the
				// stored-key path too.
				return new String(publicBytes);
			} catch (Exception e) {
				Logger.d(logTag, e.toString());
			} finally {
				closeQuietly(inputStream);
			}
			KeyPairGenerator keyPairGenerator = KeyPairGenerator.getInstance("RSA");
			keyPairGenerator.initialize(1024);
			KeyPair keyPair = keyPairGenerator.generateKeyPair();
			RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
			RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();
			// The fields are set before the writes, so the new key is returned even if saving
			// fails.
			publicKeyStr = encodeKey(publicKey);
			privateKeyStr = encodeKey(privateKey);
			//refresh
			try {
				outputStream = context.openFileOutput("publicKey", Context.MODE_PRIVATE);
				outputStream.write(publicKeyStr.getBytes());
				// Each stream is closed after its write; if a write throws, closeQuietly in
				// finally closes the stream still open.
				outputStream.close();
				outputStream = context.openFileOutput("privateKey", Context.MODE_PRIVATE);
				outputStream.write(privateKeyStr.getBytes());
				outputStream.close();
			} catch (Exception e) {
				Logger.d(logTag, e.toString());
			} finally {
				closeQuietly(outputStream);
			}
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
		// Reached only when no stored key was read: the new key, or the initial publicKeyStr if
		// generation threw first.
		return publicKeyStr;
	}

	private void closeQuietly(InputStream inputStream) {
		try {
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
	}
	private void closeQuietly(OutputStream outputStream) {
		try {
			if (outputStream != null) {
				outputStream.close();
			}
		} catch (Exception e) {
			Logger.d(logTag, e.toString());
		}
	}

	/**
	 * getEncoded gives the standard binary form (X.509 for the public key, PKCS#8 for the private
	 * key) before it goes through Codec.encode.
	 */
	private static String encodeKey(Key key) throws Exception {
		byte[] bytes = key.getEncoded();
		return new String(Codec.encode(bytes));
	}

}
