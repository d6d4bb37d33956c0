package com.obrevel.smartsuite.utils;

/**
 * Conversions between bytes, numbers and the hex strings the desk commands are built from. Hex is
 * written in upper case with two digits per byte and no separators, for example {0x01, 0xF4}
 * gives "01F4".
 */
public class DataTypeConverter {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Always two digits, reading the byte as unsigned: -1 gives "FF".
     */
    public static String byteToHexString(byte value) {
        // The 0x0F mask drops the sign bits that the shift copies into a negative byte.
        return new String(new char[] {HEX_DIGITS[(value >> 4) & 0x0F], HEX_DIGITS[value & 0x0F]});
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(byteToHexString(b));
        }
        return sb.toString();
    }

    /**
     * Reads two hex digits per byte, in either case; "01f4" gives {0x01, 0xF4}. The string must
     * have an even length.
     */
    public static byte[] hexStringToByteArray(String hex) {
        int length = hex.length();
        // With an odd length the last charAt(i + 1) throws StringIndexOutOfBoundsException.
        byte[] data = new byte[length / 2];
        for (int i = 0; i < length; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hex.charAt(i), 16) << 4)
                    + Character.digit(hex.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Hex of the value with no leading zeros, for example 500 gives "1F4"; callers pad it to the
     * width they need.
     */
    public static String integerToHex(long value) {
        // A negative value gives the 16-digit two's-complement form, for example -1 gives
        // "FFFFFFFFFFFFFFFF".
        return Long.toHexString(value).toUpperCase();
    }
}
