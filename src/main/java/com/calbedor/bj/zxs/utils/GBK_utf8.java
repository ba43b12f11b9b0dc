package com.calbedor.bj.zxs.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 进行unicode转义、全角半角以及url解码的转换
 */
public class GBK_utf8 {

    /**
     * 进行url的utf-8解码
     *
     * @param content 待解码的字符串
     * @return String 解码后的字符串
     */
    public static String urlDecode(String content) {
        // Stays null if UTF-8 is reported unsupported, so callers may get null. A '+' decodes to a
        // space, and a malformed % sequence throws IllegalArgumentException from URLDecoder.
        String rs = null;
        try {
            rs = URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return rs;
    }

    public String normalizeUnicode(String input) {
        // Chars above 0xFF are escaped and then come back. decodeUnicodeEscapes also turns
        // backslash sequences already in the input, such as \t, into control characters.
        return decodeUnicodeEscapes(escapeUnicode(input));
    }

    public String normalizeWidth(String input) {
        return unescapeUnicode(toHalfWidth(input));
    }

    public static String escapeUnicode(String input) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            if (isNonLatin1(c)) {
                b.append(String.format("\\u%04x", (int) c));
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    public static boolean isNonLatin1(char c) {
        // True only when c is above 0xFF, since the mask keeps the low byte: 0xE9 stays 0xE9, but
        // 0x4E2D becomes 0x2D.
        return ((c & 0xFF) != c);
    }

    public static String unescapeUnicode(String s) {
        StringBuffer b = new StringBuffer();
        int i = 0;
        int len = s.length();
        char c;
        while (i < len) {
            if ((i < len - 1) && "\\u".equals(s.substring(i, i + 2))) {
                // The start index i + 2 is evaluated before i += 6, so the substring is exactly
                // the four digits and i lands after them. Fewer than four chars throws
                // StringIndexOutOfBoundsException, and non-hex throws NumberFormatException.
                c = (char) Integer.parseInt(s.substring(i + 2, i += 6), 16);
            } else {
                c = s.charAt(i++);
            }
            b.append(c);
        }
        return b.toString();
    }

    public static String toHalfWidth(String input) {
        char c[] = input.toCharArray();
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < input.length(); i++) {
            Character.UnicodeBlock ub = Character.UnicodeBlock.of(c[i]);
            if (ub == Character.UnicodeBlock.BASIC_LATIN) {
                b.append(c[i]);
            } else if (ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                    && c[i] >= 0xFF01 && c[i] <= 0xFF5E) {
                // 65248 is 0xFEE0, the fixed distance between full-width and ASCII forms: 0xFF21
                // 'Ａ' minus 0xFEE0 gives 0x41 'A'.
                b.append((char) (c[i] - 65248));
            } else {
                // Everything outside Basic Latin lands here, even Latin-1 letters and the
                // full-width space 0x3000, so that normalizeWidth can restore it with
                // unescapeUnicode.
                String s = String.format("\\u%04x", (int) c[i]);
                b.append(s.toLowerCase());
            }
        }
        return b.toString();
    }

    public static String decodeUnicodeEscapes(String s) {
        char c;
        int i;
        int len;
        len = s.length();
        StringBuffer b = new StringBuffer(len);

        for (int pos = 0; pos < len;) {
            c = s.charAt(pos++);
            if (c == '\\') {
                c = s.charAt(pos++);
                if (c == 'u') {
                    i = 0;
                    for (int cnt = 0; cnt < 4; cnt++) {
                        c = s.charAt(pos++);
                        switch (c) {
                            case '0':
                            case '1':
                            case '2':
                            case '3':
                            case '4':
                            case '5':
                            case '6':
                            case '7':
                            case '8':
                            case '9':
                                i = (i << 4) + c - '0';
                                break;
                            case 'a':
                            case 'b':
                            case 'c':
                            case 'd':
                            case 'e':
                            case 'f':
                                i = (i << 4) + 10 + c - 'a';
                                break;
                            case 'A':
                            case 'B':
                            case 'C':
                            case 'D':
                            case 'E':
                            case 'F':
                                i = (i << 4) + 10 + c - 'A';
                                break;
                            default:
                                throw new IllegalArgumentException(
                                        "Malformed   \\uxxxx   encoding.");
                        }
                    }
                    b.append((char) i);
                    continue;
                } else {
                    if (c == 't') {
                        c = '\t'; // 水平制表符
                    } else if (c == 'r') {
                        c = '\r'; // 回车
                    } else if (c == 'n') {
                        c = '\n'; // 换行
                    } else if (c == 'f') {
                        c = '\f';
                    }
                    // Unknown escapes keep only the char after the backslash, so a doubled
                    // backslash yields one backslash and \x yields x.
                    b.append(c);
                }
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

}
