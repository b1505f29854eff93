package com.zendevo.cloudipc.util;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * DES encryption of stored credentials, MACs and e-mail tags. The same input always gives the
 * same lowercase hex text, so encrypted values can be matched in SQL and used as folder names.
 */
public abstract class StrDesCipher {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private static final String TRANSFORMATION = "DES/ECB/PKCS5Padding";
    private static final SecretKeySpec KEY = new SecretKeySpec("zdv#ipc8".getBytes(UTF_8), "DES");

    /** Empty or null text gives "". */
    public static String encrypt(String plain) {
        if (TextUtils.isEmpty(plain)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, KEY);
            return AesUtils.bytesToHex(cipher.doFinal(plain.getBytes(UTF_8)));
        } catch (Exception e) {
            return "";
        }
    }

    /** Empty, null or undecodable text gives "". */
    public static String decrypt(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, KEY);
            return new String(cipher.doFinal(AesUtils.hexToBytes(hex)), UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * One-way key derived from the account password (PBKDF2 under a fresh random salt), kept
     * instead of the password itself, as the salt's hex followed by the key's.
     */
    public static String deriveKey(String password) {
        try {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] key = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1").generateSecret(
                    new PBEKeySpec(password.toCharArray(), salt, 10000, 160)).getEncoded();
            return AesUtils.bytesToHex(salt) + AesUtils.bytesToHex(key);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
