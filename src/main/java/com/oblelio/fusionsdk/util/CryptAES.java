package com.oblelio.fusionsdk.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES decryption of the pay arguments sent by the fusion server.
 * Scheme: AES key = MD5 digest (16 bytes) of the UTF-8 key string; cipher AES/ECB/PKCS5Padding;
 * the cipher text is standard Base64; the plain text is UTF-8.
 */
public class CryptAES {

    /**
     * Decrypts Base64 cipher text; returns null on null/empty input or any failure.
     */
    public static String AES_Decrypt(String key, String cipherText) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(cipherText)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, getKey(key));
            byte[] plain = cipher.doFinal(Base64.decode(cipherText, Base64.DEFAULT));
            return new String(plain, "UTF-8");
        } catch (Exception e) {
            JyLog.e("AES_Decrypt failed: " + e.getMessage(), e);
            return null;
        }
    }

    private static SecretKeySpec getKey(String key) throws Exception {
        byte[] keyBytes = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        return new SecretKeySpec(keyBytes, "AES");
    }
}
