package com.rennolix.jbf.util;

/**
 * Tiny Encryption Algorithm on 8-byte blocks with a 128-bit key.
 * The plain text is stored behind its 4-byte length and padded with zeros
 * to whole blocks, so that any length goes through and comes back.
 */
public class TEA {

    private static final int DELTA = 0x9E3779B9;
    private static final int ROUNDS = 32;
    private final int[] key = new int[4];

    /**
     * Takes the first 16 bytes of the key (missing bytes count as zero).
     */
    public TEA(byte[] keyBytes) {
        for (int i = 0; i < 16; i++) {
            int b = i < keyBytes.length ? keyBytes[i] & 0xff : 0;
            key[i / 4] = (key[i / 4] << 8) | b;
        }
    }

    public byte[] encrypt(byte[] clear) {
        byte[] data = new byte[(clear.length + 4 + 7) / 8 * 8];
        putInt(data, 0, clear.length);
        System.arraycopy(clear, 0, data, 4, clear.length);
        for (int i = 0; i < data.length; i += 8) {
            int v0 = getInt(data, i);
            int v1 = getInt(data, i + 4);
            int sum = 0;
            for (int r = 0; r < ROUNDS; r++) {
                sum += DELTA;
                v0 += ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                v1 += ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
            }
            putInt(data, i, v0);
            putInt(data, i + 4, v1);
        }
        return data;
    }

    public byte[] decrypt(byte[] crypt) {
        byte[] data = new byte[crypt.length];
        for (int i = 0; i < crypt.length; i += 8) {
            int v0 = getInt(crypt, i);
            int v1 = getInt(crypt, i + 4);
            int sum = DELTA * ROUNDS;
            for (int r = 0; r < ROUNDS; r++) {
                v1 -= ((v0 << 4) + key[2]) ^ (v0 + sum) ^ ((v0 >>> 5) + key[3]);
                v0 -= ((v1 << 4) + key[0]) ^ (v1 + sum) ^ ((v1 >>> 5) + key[1]);
                sum -= DELTA;
            }
            putInt(data, i, v0);
            putInt(data, i + 4, v1);
        }
        byte[] clear = new byte[getInt(data, 0)];
        System.arraycopy(data, 4, clear, 0, clear.length);
        return clear;
    }

    private static int getInt(byte[] b, int off) {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8) | (b[off + 3] & 0xff);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
