package com.zendevo.cloudipc.common.net;

import android.content.Context;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory for HTTPS calls to the cloud, made once and kept until reset() drops it
 * (after a new client certificate is installed), so the next call makes it again.
 */
public class SslSocketFactoryProvider {
    private static SSLSocketFactory factory;

    public static synchronized SSLSocketFactory getSocketFactory(Context context) {
        if (factory == null) {
            factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        }
        return factory;
    }

    public static synchronized void reset() {
        factory = null;
    }
}
