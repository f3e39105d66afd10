/*
 * Converts between text, characters, bytes and hex strings. The string and int helpers go through
 * string2Char or int2Char, then UTF-8 encoding in chars2Bytes, then toHexString(byte[]). Because
 * of the UTF-8 step, a character above 0x7F becomes several bytes before it is hex formatted. The
 * parsing helpers go the other way, two hex digits per byte.
 */
package com.lanmenex.smartlife.device.client.utils;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

public class HexAStrUtils {

    /*
        String 字符串转16进制字符串
     */
    public static String string2X0String(String str){
        // An empty str produces an empty byte array, which toHexString(byte[]) rejects with
        // IllegalArgumentException.
        char[] chars = string2Char(str);
        return toHexString(chars2Bytes(chars));
    }

    /*
        String 字符串按长度转16进制字符串，不足的补0
     */
    public static String string2X0String(String str, int len){
        // The string is padded with zero chars up to len, or truncated if longer. For example,
        // "ab" with len 4 gives "61620000".
        char[] chars = string2Char(str, len);
        return toHexString(chars2Bytes(chars));
    }

    /*
        int整型按长度转16进制字符串，后面补0
     */
    public static String int2X0String(int deviceType, int len){
        // Only the first char carries the value. For example, 0x41 with len 3 gives "410000". A
        // value above 0x7F encodes to two UTF-8 bytes, so 0xC8 with len 2 gives "c38800".
        char[] chars = int2Char(deviceType, len);

        return toHexString(chars2Bytes(chars));
    }

    /**
     * 转成AScii  后面补0
     * @param value
     * @param len
     * @return
     */
    public static char[] int2Char(int value, int len){
        char[] chars = new char[len];
        for (int i = 0; i < chars.length; i++) {
            if(i == 0){
                // The cast keeps only the low 16 bits of value.
                chars[i] = (char) value;
            }else{
                chars[i] =  0;
            }
        }
        return chars;
    }

    /**
     * 转成AScii  16进制前面补0
     * @param n
     * @param radix
     * @return
     */
    public static String toHexString(int n, int radix){
        // radix is a minimum width here, not a number base. For example, 10 with width 4 gives
        // "000A", while 0x12345 with width 4 comes back unpadded as "12345". A negative n gives
        // the eight-digit two's-complement form, as Integer.toHexString does.
        String st = Integer.toHexString(n);

        if(radix > 0){
            if(!(radix > st.length())){
                return st.toUpperCase();
            }
            StringBuilder builder = null;
            builder = new StringBuilder();
            for (int i = 0; i < (radix - st.length()); i++) {
                builder.append("0");
            }
            builder.append(st.toUpperCase());
            return builder.toString();
        }else{
            return st.toUpperCase();
        }
    }

    /**
     * string转成 char[]
     * @param str
     * @return
     */
    public static char[] string2Char(String str){
        char[] chars = new char[str.length()];
        for (int i = 0; i < str.length(); i++) {
            chars[i] = str.charAt(i);
        }
        return chars;
    }

    /**
     * 按长度转成 char[] 不足的补0
     * @param str
     * @param len
     * @return
     */
    public static char[] string2Char(String str, int len){
        char[] chars = new char[len];
        for (int i = 0; i < chars.length; i++) {
            if(i < str.length()){
                chars[i] = str.charAt(i);
            }else{
                chars[i] =  0; 	//不足的补0
            }
        }
        return chars;
    }


    /**
     * chars转 byte[]
     * @param chars
     * @return
     */
    public static byte[] chars2Bytes(char[] chars){
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = CharBuffer.allocate(chars.length);
        cb.put(chars);
        cb.flip();
        // Each char is encoded as UTF-8, so the result can be longer than chars; a zero char
        // encodes to a single 0x00 byte.
        ByteBuffer bb = cs.encode(cb);
        final byte[] array = new byte[bb.remaining()];
        bb.get(array);
        return array;
    }

    /**
     * char转 byte
     * @param c
     * @return
     */
    public static byte chars2Byte(int c){
        char[] chars = new char[1];
        chars[0] = (char) c;
        Charset cs = Charset.forName("UTF-8");
        CharBuffer cb = CharBuffer.allocate(1);
        cb.put(chars);
        cb.flip();
        ByteBuffer bb = cs.encode(cb);
        // Only the first encoded byte is returned, so for a char above 0x7F this is the UTF-8 lead
        // byte, not the char value.
        return bb.get();
    }



    /**
     * 16进制的字符串转byte[]
     */
    public static byte[] toByteArray(String hexString) {

        hexString = hexString.toLowerCase();
        // Each pair of digits forms one byte, in either case. With an odd length the final digit
        // is ignored, so "abc" gives {0xAB}.
        final byte[] byteArray = new byte[hexString.length() / 2];
        int k = 0;
        for (int i = 0; i < byteArray.length; i++) {
            byte high = (byte) (Character.digit(hexString.charAt(k), 16) & 0xff);
            byte low = (byte) (Character.digit(hexString.charAt(k + 1), 16) & 0xff);
            byteArray[i] = (byte) (high << 4 | low);
            k += 2;
        }
        return byteArray;
    }

    /*
     * byte[]转16进制字符串
     */
    public static String toHexString(byte[] byteArray) {
        if (byteArray == null || byteArray.length < 1)
            throw new IllegalArgumentException("this byteArray must not be null or empty");

        final StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < byteArray.length; i++) {
            // Values below 0x10 get a leading zero so every byte takes exactly two digits. For
            // example, {0x05, 0xFF} gives "05ff".
            if ((byteArray[i] & 0xff) < 0x10)//0~F前面补零
                hexString.append("0");
            hexString.append(Integer.toHexString(0xFF & byteArray[i]));
        }
        return hexString.toString().toLowerCase();
    }




    /**
     * 对字符串进行16进制就是转化为对应的字节。
     *
     * @param s 对字符串进行16进制就是转化为对应的字节
     * @return
     */
    public static byte[] hexToByteArray(String s) {
        byte[] buffer;
        int length = s.length();

        // An odd-length input is left-padded with 0, so "abc" is read as "0abc" and gives {0x0A,
        // 0xBC}.
        if (length % 2 == 1) {//允许奇数
            buffer = new byte[(length + 1) / 2];
            length++;
            s = "0" + s;//在左边补0
        } else {
            buffer = new byte[length / 2];
        }

        for (int i = 0; i < length; i += 2) {
            buffer[i / 2] = (byte) hexToByte(s.substring(i, i + 2));
        }
        return buffer;
    }

    /**
     * 16机制字符串转成 一个字节
     *
     * @param chars 16机制字符串
     * @return
     */
    public static byte hexToByte(String chars) {
        // Integer.parseInt throws NumberFormatException on text that is not hex. For example, "ff"
        // parses to 255, and the cast turns it into -1.
        return (byte) Integer.parseInt(chars, 16);
    }

    /**
     * 将c转成疑似ASCII码对应的int，每个byte值 %256取值，范围是0~255
     *
     * @param c 字节数据
     * @return 将一个byte值 %256取值，范围是0~255
     */
    public static int byteToInt(byte c) {
        // Undoes the sign extension of byte, so (byte) -1 gives 255.
        return c & 0xff;
    }

    /**
     * int取低8位转成 byte
     *
     * @param i
     * @return
     */
    public static byte intToByte(int i) {
        // Keeps the low 8 bits, so 0x1FF becomes (byte) 0xFF, which is -1.
        return (byte) (i & 0xFF);
    }

}
