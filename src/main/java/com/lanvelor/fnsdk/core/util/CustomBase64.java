/*
 * Encodes strings as Base64-style text over a swappable 64-entry alphabet and decodes them back.
 * encode turns the UTF-8 bytes into one long bit string, cuts it into 6-bit indexes and maps each
 * index to the character code at that position in the table. decode looks each character up to get
 * its index back and reverses the steps. The one-argument forms both use the shared ss1 table, and
 * text encoded with one table only decodes correctly with that same table.
 */
package com.lanvelor.fnsdk.core.util;

import com.lanvelor.fnsdk.core.LogUtil;

public class CustomBase64 {

    /**
     * Alphabet of 64 character codes, where the position of a code is the 6-bit value it stands
     * for, so reordering entries changes every encoded output.
     */
    public static int[] ss1 = new int[] {
			    108,  109,  80,  116,  117,  110,  97,  51,  52,  121,
			    122,  65,   66,  67,  100,  101,  75,  76,  77,  53,
			    119,  120,  114, 115, 55,   56,  78,  79,  118, 73,
			    81,   82,   83,  84,  85,   86,  87,  88,  89,  90,
			    48,   49,   50,  69,  70,   102, 103, 68,  98,  99,
			    104,  105,  106, 107, 74,   71,  72,  54,  111, 112,
			    113,  57,   43,  47};

    public  static String decode(String message) {
        return decode(message, ss1);
    }

	/**
	 * Null or empty input is returned unchanged; any exception raised during decoding is logged
	 * and an empty string is returned.
	 */
	public static String decode(String message, int[] ss) {
        if (message == null || message.length() == 0) {
            return message;
        }

        String rs = "";
        try {
            
            int nr = 0;
            // The padding count is read before the '=' signs are stripped, because it says how
            // many filler bits encode appended at the end.
            if (message.endsWith("==")) {
                nr = 2;
            } else if (message.endsWith("=")) {
                nr = 1;
            }
            char[] b64 = message.replaceAll("=", "").replaceAll("\r\n", "").toCharArray();

            StringBuffer sb = new StringBuffer();
            String s = null;
            // Each character's table index is written as exactly 6 binary digits (index 5 becomes
            // 000101), so the bit string grows by 6 per character.
            for (int i = 0; i < b64.length; i++) {
                for (int j = 0; j < ss.length; j++) {
                    if (ss[j] == b64[i]) {
                        s = Integer.toBinaryString(j);
                        break;
                    }
                }
                while (s.length() < 6) {
                    s = "0" + s;
                }
                sb.append(s);
            }
            // One '=' marks 2 filler bits and two mark 4. For example, 3 characters give 18 bits,
            // and with one '=' 2 are dropped, leaving 16 bits, which is 2 bytes.
            if (nr == 1) {
                sb.delete(sb.length() - 2, sb.length());
            } else if (nr == 2) {
                sb.delete(sb.length() - 4, sb.length());
            }
            String ret = String.valueOf(sb);
            // Bits are taken 8 at a time from the front; a remainder shorter than 8 is ignored by
            // the integer division.
            byte[] bs = new byte[ret.length() / 8];
            for (int i = 0; i < bs.length; i++) {
                String st = ret.substring(0, 8);
                ret = ret.substring(8);
                bs[i] = (byte) Integer.parseInt(st, 2);
            }
            rs = new String(bs, "UTF-8");
        } catch (Exception e) {
            LogUtil.exceptionLog(e);

            return rs;
        }
        return rs;
    }

	public  static String encode(String message) {
        return encode(message, ss1);
    }

	/**
	 * Null or empty input is returned unchanged; on an exception the error is logged and an empty
	 * string is returned.
	 */
	public static String encode(String message, int[] ss) {

        if (message == null || message.length() == 0) {
            return message;
        }

        StringBuilder sb = new StringBuilder();
        try {
            byte[] bs = message.getBytes("UTF-8");

            String s, rs = "";
            for (int i = 0; i < bs.length; i++) {
                // Adding 0x100 forces a 9-digit binary string, and dropping the leading 1 leaves
                // exactly 8 digits with their leading zeros; e.g. byte 5 gives 100000101, then
                // 00000101.
                s = Integer.toBinaryString((bs[i] & 0xFF) + 0x100)
                        .substring(1);
                sb.append(s);
            }

            // Zero bits pad the stream to a multiple of 6; e.g. two bytes give 16 bits, which grow
            // to 18 and produce 3 characters.
            while (sb.length() % 6 != 0) {
                sb.append("0");
            }

            rs = String.valueOf(sb);
            char[] nc = new char[rs.length() / 6];
            for (int i = 0; i < nc.length; i++) {
                int j = Integer.parseInt(rs.substring(0, 6), 2);
                rs = rs.substring(6);
                nc[i] = (char) ss[j];
            }
            sb = new StringBuilder(String.valueOf(nc));
            // Padding is chosen from the string's character count mod 3: a remainder of 1 adds
            // '==', 2 adds '=', and 0 adds none, which is what decode strips again.
            if (message.length() % 3 == 1) {
                sb.append("==");
            } else if (message.length() % 3 == 2) {
                sb.append("=");
            }
            return String.valueOf(sb);
        } catch (Exception e) {
            LogUtil.exceptionLog(e);
        }

        return "";
    }

}
