/*
 * Decodes the Base64 text, DES-decrypts the bytes with the fixed KEY and reads the result as
 * UTF-8.
 */
package com.le.legamesdk.activity.giftbag.decrypt;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 礼包码解密：服务器下发的礼包码为DES(ECB/PKCS5Padding)加密后的Base64
 */
public class DES {
    private static final String KEY = "legamesd";

    public static String decryptDES(String decryptString) throws Exception {
        byte[] byteMi = Base64.decode(decryptString, Base64.DEFAULT);
        // DES needs an 8-byte key, and the US-ASCII bytes of KEY supply it. Bad Base64, a wrong
        // block length or bad padding all reach the caller as the declared Exception.
        SecretKeySpec key = new SecretKeySpec(KEY.getBytes("US-ASCII"), "DES");
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(byteMi), "UTF-8");
    }
}
