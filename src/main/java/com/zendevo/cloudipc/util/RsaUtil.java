/*
 * Recovers data that was RSA-encrypted with a private key, using the matching public key. The key
 * bytes are parsed as an X.509 SubjectPublicKeyInfo encoding, and the cipher uses PKCS#1 v1.5
 * padding. rsaDecryptHex first turns a hex key string into bytes and then delegates to rsaDecrypt.
 * Every failure, from a malformed key to corrupt data, reaches the caller as one of the declared
 * checked exceptions.
 */
package com.zendevo.cloudipc.util;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;


public abstract class RsaUtil {

    /**
     * RSA Decrypt
     * 
     * @param encryptedData
     * @param keyBytes
     * @throws InvalidKeyException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeySpecException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws NoSuchPaddingException 
     */
    public static byte[] rsaDecrypt(byte[] encryptedData, byte[] keyBytes) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // keyBytes must be a DER X.509 public key; raw modulus bytes or a PKCS#8 private key make
        // generatePublic throw InvalidKeySpecException.
        X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(keyBytes);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");

        PublicKey publicKey = keyFactory.generatePublic(publicKeySpec);
        // doFinal handles a single RSA block. The input may be no longer than the modulus, for
        // example 256 bytes for a 2048-bit key, and the output is at most 11 bytes shorter, so 245
        // bytes.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // Decrypting with the public key undoes encryption done with the private key. A wrong key
        // or altered data fails the padding check with BadPaddingException.
        cipher.init(Cipher.DECRYPT_MODE, publicKey);
        return cipher.doFinal(encryptedData);
    }

    /**
     * RSA Decrypt
     * 
     * @param plain
     * @param keyHex
     * @throws NoSuchPaddingException 
     * @throws IllegalBlockSizeException 
     * @throws BadPaddingException 
     * @throws InvalidKeySpecException 
     * @throws NoSuchAlgorithmException 
     * @throws InvalidKeyException 
     */
    public static byte[] rsaDecryptHex(byte[] plain, String keyHex) throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The hex text becomes bytes through AesUtils.hexToBytes. The first argument is passed on
        // unchanged as the encrypted data.
        byte[] keyBytes = hexToBytes(keyHex);
        return rsaDecrypt(plain, keyBytes);
    }
    
    public static byte[] hexToBytes(String hexstr) {
        return AesUtils.hexToBytes(hexstr);
    }
}
