/*
 * Trust manager that delegates each client check, server check and issuer query to the first
 * X509TrustManager of the platform's default TrustManagerFactory. TlsSocketFactory installs it in
 * its TLS context, so server certificates are judged by the system trust anchors.
 */
package com.dangdang.zframework.network.request;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TrustManager that checks certificates against the system trust store.
 */
/* package */final class SystemTrustManager implements X509TrustManager {

	final HttpStack.TlsSocketFactory factory;

	private final X509TrustManager systemTrustManager;

	SystemTrustManager(HttpStack.TlsSocketFactory factory) throws NoSuchAlgorithmException, KeyStoreException {
		this.factory = factory;
		TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// A null KeyStore makes the factory use the platform's default trust store.
		trustManagerFactory.init((KeyStore) null);
		X509TrustManager found = null;
		for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
			if (manager instanceof X509TrustManager) {
				found = (X509TrustManager) manager;
				break;
			}
		}
		// This exception fails TlsSocketFactory construction, and createSslClient then prints it
		// and returns null.
		if (found == null) {
			throw new KeyStoreException("No X509TrustManager available");
		}
		this.systemTrustManager = found;
	}

	@Override
	public final void checkClientTrusted(X509Certificate[] cert, String type) throws CertificateException {
		systemTrustManager.checkClientTrusted(cert, type);
	}

	@Override
	public final void checkServerTrusted(X509Certificate[] cert, String type) throws CertificateException {
		systemTrustManager.checkServerTrusted(cert, type);
	}

	@Override
	public final X509Certificate[] getAcceptedIssuers() {
		return systemTrustManager.getAcceptedIssuers();
	}

}
