package com.ellara.command;

/**
 * Bit and byte fields of the ints the devices report and take.
 */
public class BitFlags {

    /** Bit bit of value, 0 or 1. */
    public static int getBit(int value, int bit) {
        return (value >> bit) & 1;
    }

    /** The length bits of value starting at bit start, e.g. getBits(0x5A, 4, 4) is 5. */
    public static int getBits(byte value, byte start, byte length) {
        return ((value & 0xff) >> start) & ((1 << length) - 1);
    }

    /** Packs up to four bytes into one int, the first into the lowest byte. */
    public static int packBytes(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length && i < 4; i++) {
            value |= (bytes[i] & 0xff) << (8 * i);
        }
        return value;
    }

    /** The reverse of packBytes: count bytes of value, the lowest first. */
    public static byte[] unpackBytes(int value, int count) {
        byte[] bytes = new byte[count];
        for (int i = 0; i < count && i < 4; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }
}
