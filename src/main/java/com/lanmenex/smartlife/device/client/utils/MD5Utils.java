/*
 * Computes MD5 digests of strings and returns them as raw bytes or as hex text. The text forms are
 * lower-case 32-digit, upper-case 32-digit, and an upper-case 16-digit form cut from the 32-digit
 * one. encryptBackByte and encrypt32 catch failures and return null or an empty string.
 */
package com.lanmenex.smartlife.device.client.utils;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Description: MD5加密工具类
 */
public class MD5Utils {

    private static final String TAG = "MD5Utils";

    public static String getMD5Str(String str) {
        byte[] digest = null;
        try {
            MessageDigest md = MessageDigest.getInstance("md5");
            digest = md.digest(str.getBytes("utf-8"));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //16是表示转换为16进制数
        String md5Str = String.format("%32s", new BigInteger(1, digest).toString(16)).replace(' ', '0');
        return md5Str;
    }

    /**
     * 返回byte数组
     *
     * @param src
     * @return
     */
    public static byte[] encryptBackByte(String src) {
        byte[] btInput = null;
        try {
            // 创建具有指定算法名称的信息摘要
            MessageDigest mDigest = MessageDigest.getInstance("MD5");
            // 使用指定的字节数组对摘要进行最后的更新，然后完成摘要计算
            btInput = mDigest.digest(src.getBytes("utf-8"));
            // The digest is logged as lower-case hex before the raw 16 bytes are returned.
            Log.e(TAG, "MD5 16进制= " + HexAStrUtils.toHexString(btInput));

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return btInput;
    }

    /**
     * 32位
     *
     * @param str
     * @return
     */

    public static String encrypt32(String str) {
        String md5Str = "";
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // This uses the platform default charset, while getMD5Str and encryptBackByte encode
            // as UTF-8.
            byte[] bs = md5.digest(str.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < bs.length; i++) {
                int c = bs[i] & 0xFF;
                if (c < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(c));
            }
            md5Str = sb.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            md5Str = "";
        }
        return md5Str;
    }

    /**
     * 16位MD5加密的实现
     *
     * @param str
     * @return
     */
    public static String encrypt16(String str) {
        // Keeps hex digits 8 to 23 of the 32-digit upper-case digest, which are the middle 8
        // bytes.
        return encrypt32(str).substring(8, 24);
    }

}
