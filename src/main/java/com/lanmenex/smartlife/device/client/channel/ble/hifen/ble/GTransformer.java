package com.lanmenex.smartlife.device.client.channel.ble.hifen.ble;

public final class GTransformer {
    private GTransformer() {
    }

    /** Upper-case hex, one byte per pair, pairs separated by a space: {1, -2} gives "01 FE". */
    public static String bytes2HexStringWithWhitespace(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(builder.length() > 0 ? " " : "").append(String.format("%02X", b & 0xff));
        }
        return builder.toString();
    }
}
