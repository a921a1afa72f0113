/*
 * Builds an order signature from a param map and a sign key with two MD5 passes; md5 renders each
 * digest as lowercase hex.
 */
package com.ec.adap;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Signs a vivo order: the non-empty params sorted by key and joined as key=value with &, then &
 * and the MD5 of the sign key; the signature is the MD5 of that string.
 */
public class VivoSignUtils {

    public static String getVivoSign(Map<String, String> params, String signKey) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Keys sort in String natural order, which is case-sensitive, so uppercase keys come
        // before lowercase ones.
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = params.get(key);
            // Example: {b=2, a=1, c=""} gives "a=1&b=2&" followed by the sign key's hash. c is
            // dropped because it is empty, as a null value would be.
            if (value == null || value.length() == 0) {
                continue;
            }
            sb.append(key).append('=').append(value).append('&');
        }
        sb.append(md5(signKey));
        return md5(sb.toString());
    }

    private static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns the signed byte into 0 to 255, and %02x pads it to two
                // digits, so the 16-byte digest always gives 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
