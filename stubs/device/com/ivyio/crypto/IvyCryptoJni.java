// Stand-in for the native IvyCryptoJni (com.ivyio.crypto), written from the project's callers: it
// gives each device UID its factory password. This derivation is the stand-in's own; the
// stand-in devices of stubs/device use it for the UIDs that have a factory password.
package com.ivyio.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class IvyCryptoJni {

    public static String generatePassword(String uid) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(uid.toUpperCase(Locale.US).getBytes(StandardCharsets.UTF_8));
            StringBuilder password = new StringBuilder();
            for (int i = 0; i < 6; i++) password.append(String.format(Locale.US, "%02x", hash[i]));
            return password.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
