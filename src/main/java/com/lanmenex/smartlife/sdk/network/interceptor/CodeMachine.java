/*
 * Builds the signature text from a single TreeMap that merges the form fields and the extra
 * params. The app secret is read from the session's system settings each time the method is
 * called. The md5 helper turns the finished text into a hex digest.
 */
package com.lanmenex.smartlife.sdk.network.interceptor;

import com.lanmenex.smartlife.sdk.WCloudSessionManager;
import com.lanmenex.smartlife.sdk.WCloudSystemSettings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.FormBody;

/**
 * Request signature: the form fields and params sorted by name, joined as "k=v&k=v", followed by
 * "&app_secret=" and the app secret, MD5 as lower-case hex.
 */
public class CodeMachine {

    public static String signByFormBody(FormBody formBody, Map<String, Object> params) {
        // The TreeMap sorts names in natural String order, which is case-sensitive with upper case
        // before lower case, and that order fixes the signed text. If a form name repeats, only
        // its last value is kept.
        Map<String, Object> sorted = new TreeMap<>();
        if (formBody != null) {
            for (int i = 0; i < formBody.size(); i++) {
                sorted.put(formBody.name(i), formBody.value(i));
            }
        }
        // Params are added after the form fields, so a param with the same name replaces the form
        // value in the signature.
        if (params != null) sorted.putAll(params);
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> e : sorted.entrySet()) {
            // Example: form field a=1 and param b=2 give "a=1&b=2&app_secret=" followed by the
            // secret. A null value is appended as "null".
            text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        }
        WCloudSystemSettings settings = WCloudSessionManager.sharedInstance().systemSettings;
        // Without system settings, the text ends right after "app_secret=".
        text.append("app_secret=").append(settings == null ? "" : settings.appSecret);
        return md5(text.toString());
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            // Each byte, including a negative one, becomes exactly two lower-case hex digits, so
            // the result is always 32 characters.
            for (byte b : digest) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this only turns the checked exception
            // into an unchecked one.
            throw new IllegalStateException(e);
        }
    }
}
