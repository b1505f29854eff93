// Stand-in for the native FosCryptJNI (com.fos.crypt), written from the project's callers:
// AES-128 encryption of the sound-wave pairing data, done with the platform's javax.crypto.
package com.fos.crypt;

import android.content.Context;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class FosCryptJNI {

    public static int FosCryptInit(Context context) {
        return 0;
    }

    /** Encrypts len bytes of in with the 16-byte key into out; returns the cipher text length, or -1. */
    public static int AesEncrypt(byte[] in, int len, byte[] out, byte[] key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, 0, 16, "AES"));
            byte[] sealed = cipher.doFinal(in, 0, len);
            if (sealed.length > out.length) return -1;
            System.arraycopy(sealed, 0, out, 0, sealed.length);
            return sealed.length;
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return -1;
        }
    }
}
