/*
 * Converts bytes to and from standard Base64 text. Encoding packs each three bytes into 24 bits
 * and emits four alphabet characters. It pads a trailing one or two bytes with '=' and adds a
 * space after every fifteen groups. Decoding skips spaces and control characters between groups,
 * so it reads that spaced output back.
 */
package ybad;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Base64 {

    public static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    /**
     * Maps one Base64 character to its 6-bit value; '=' maps to 0 so padding can pass through the
     * same shift arithmetic, and any other character throws.
     */
    public static int decodeChar(char c) {
        if(c >= 'A' && c <= 'Z')
            return c-'A';
        if(c >= 'a' && c <= 'z')
            return c-'a'+26;
        if(c >= '0' && c <= '9')
            return c-'0'+26+26;
        switch(c) {
            case '+':
                return 62;
            case '/':
                return 63;
            case '=':
                return 0;
            default:
                throw new RuntimeException("unexpected code: " + c);
        }
    }

    public static String encode(byte[] data){
        int len = data.length;
        StringBuffer stringBuffer = new StringBuffer(data.length * 3 / 2);
        // end is the last index where a full three-byte group can start; for 7 bytes end is 4, so
        // groups start at 0 and 3 and i stops at 6, which is len-1, taking the one-byte branch
        // below.
        int end = len - 3;
        int i = 0;
        int groups = 0;
        while (i <= end) {
            int val = ((data[i] & 0xFF) << 16) | ((data[i + 1] & 0xFF) << 8) |
                    (data[i + 2] & 0xFF);

            stringBuffer.append(ALPHABET[ (val >> 18) & 0x3F ]);
            stringBuffer.append(ALPHABET[ (val >> 12) & 0x3F ]);
            stringBuffer.append(ALPHABET[ (val >>  6) & 0x3F ]);
            stringBuffer.append(ALPHABET[ (val      ) & 0x3F ]);
            i += 3;
            // a space after every 15 groups of four characters
            if(groups++ >= 14) {
                groups = 0;
                stringBuffer.append(" ");
            }
        }

        // Two bytes left make 16 bits and three characters, the third holding the last four bits
        // plus two zero bits; one '=' fills the group to four.
        if(i == len - 2) {
            int val = ((data[i] & 0xFF) << 16) |
                    ((data[i + 1] & 0xFF) << 8);
            stringBuffer.append(ALPHABET[ (val >> 18) & 0x3F ]);
            stringBuffer.append(ALPHABET[ (val >> 12) & 0x3F ]);
            stringBuffer.append(ALPHABET[ (val >>  6) & 0x3F ]);
            stringBuffer.append("=");

        } else if(i == len - 1) {
            int val = ((data[i] & 0xFF) << 16);
            stringBuffer.append(ALPHABET[ (val >> 18) & 0x3F ]);
            stringBuffer.append(ALPHABET[ (val >> 12) & 0x3F ]);
            stringBuffer.append("==");
        }
        return stringBuffer.toString();
    }

    public static void decodeTo(String s, OutputStream out) throws IOException {
        int len = s.length();
        int i;
        // Each pass reads one four-character group; it expects four characters to remain after
        // skipping whitespace, or charAt throws StringIndexOutOfBoundsException.
        for(i = 0; i < len; ) {
            while(i < len && s.charAt(i) <= ' ') i++;
            if(i == len) break;
            int tri = (decodeChar(s.charAt(i)) << 18)
                    + (decodeChar(s.charAt(i+1)) << 12)
                    + (decodeChar(s.charAt(i+2)) << 6)
                    + (decodeChar(s.charAt(i+3)));
            out.write((tri >> 16) & 255);
            // A '=' in third or fourth place marks the final short group; decoding of the whole
            // string stops there, so any text after it is ignored.
            if(s.charAt(i+2) == '=') break;
            out.write((tri >> 8) & 255);
            if(s.charAt(i+3) == '=') break;
            out.write(tri & 255);
            i += 4;
        }
    }
    public static byte[] decode(String s) {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try{
            decodeTo(s,bos);
        } catch(IOException e) {
            // Any IOException from decodeTo is rethrown as an unchecked exception that carries no
            // message and no cause.
            throw new RuntimeException();
        }
        byte[] decodedBytes = bos.toByteArray();
        try {
            bos.close();
        } catch (IOException ex) {
            System.err.println("Error while decoding BASE64: " + ex.toString());
        }
        return decodedBytes;
    }
}
