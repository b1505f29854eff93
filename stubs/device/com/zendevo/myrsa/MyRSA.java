// Stand-in for the native MyRSA (com.zendevo.myrsa), written from the project's callers: loads a
// PEM public key and RSA-encrypts the pairing text with it, using java.security.
package com.zendevo.myrsa;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class MyRSA {
    private static PublicKey key;

    /** Returns 0 when the file holds an RSA public key, -1 otherwise. */
    public static synchronized int loadRSAPublicKey(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) file.write(buf, 0, n);
            String pem = new String(file.toByteArray(), StandardCharsets.US_ASCII)
                    .replaceAll("-----[A-Z ]+-----", "").replaceAll("\\s", "");
            key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(pem, Base64.DEFAULT)));
            return 0;
        } catch (IOException | GeneralSecurityException | IllegalArgumentException e) {
            key = null;
            return -1;
        }
    }

    /** The cipher text, or an empty array when no key is loaded. */
    public static synchronized byte[] encryptRSA(String text) {
        if (key == null) return new byte[0];
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            return new byte[0];
        }
    }

    public static synchronized void unloadRSAPublicKey() {
        key = null;
    }
}
