package com.renbenix.util;

import com.renbenix.obtenix.platform.converter.HexUtil;

import java.nio.charset.StandardCharsets;

/**
 * TEA (Tiny Encryption Algorithm, 32 rounds, 64-bit blocks, 128-bit key) for values kept on the
 * phone: saved ICE server credentials and older migrated settings. Text is UTF-8, padded to whole
 * blocks (PKCS#5 style), and the result is upper-case hex. Null gives null; decrypting text that
 * is not such hex throws IllegalArgumentException.
 */
public class Tea {

    private static final int DELTA = 0x9E3779B9;
    private static final int ROUNDS = 32;
    // The app's local storage key.
    private static final int[] KEY = {0x52656E62, 0x656E6978, 0x4F627465, 0x6E697821};

    public static String encrypt(String plain) {
        if (plain == null) {
            return null;
        }
        byte[] data = plain.getBytes(StandardCharsets.UTF_8);
        int pad = 8 - data.length % 8;
        byte[] padded = new byte[data.length + pad];
        System.arraycopy(data, 0, padded, 0, data.length);
        for (int i = data.length; i < padded.length; i++) {
            padded[i] = (byte) pad;
        }
        for (int off = 0; off < padded.length; off += 8) {
            int v0 = readInt(padded, off);
            int v1 = readInt(padded, off + 4);
            int sum = 0;
            for (int i = 0; i < ROUNDS; i++) {
                sum += DELTA;
                v0 += ((v1 << 4) + KEY[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + KEY[1]);
                v1 += ((v0 << 4) + KEY[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + KEY[3]);
            }
            writeInt(padded, off, v0);
            writeInt(padded, off + 4, v1);
        }
        return HexUtil.parseByte2HexStr(padded);
    }

    public static String decrypt(String encrypted) {
        if (encrypted == null) {
            return null;
        }
        byte[] data = HexUtil.parseHexStr2Byte(encrypted);
        if (data == null || data.length % 8 != 0) {
            throw new IllegalArgumentException("not TEA text");
        }
        for (int off = 0; off < data.length; off += 8) {
            int v0 = readInt(data, off);
            int v1 = readInt(data, off + 4);
            int sum = DELTA * ROUNDS;
            for (int i = 0; i < ROUNDS; i++) {
                v1 -= ((v0 << 4) + KEY[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + KEY[3]);
                v0 -= ((v1 << 4) + KEY[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + KEY[1]);
                sum -= DELTA;
            }
            writeInt(data, off, v0);
            writeInt(data, off + 4, v1);
        }
        int pad = data[data.length - 1];
        if (pad < 1 || pad > 8) {
            throw new IllegalArgumentException("not TEA text");
        }
        return new String(data, 0, data.length - pad, StandardCharsets.UTF_8);
    }

    private static int readInt(byte[] b, int off) {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }

    private static void writeInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
