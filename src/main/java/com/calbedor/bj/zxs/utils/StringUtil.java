/*
 * Static string helpers: null and blank checks, a UTF-8 InputStream wrapper, a small HTML entity
 * stripper, and a two-way conversion between text and "[emoji:hex]" tags. unicodeToEmojiTag
 * escapes chars outside the XML-valid ranges with escapeNonLatin and folds each resulting
 * backslash-u run into a tag. emojiTagToText splits a tag's hex back into four-digit groups and
 * rebuilds the chars through unescapeUnicode, so the two sides round-trip surrogate pairs such as
 * the two halves of U+1F600. The only shared state is the compiled escape pattern.
 */
package com.calbedor.bj.zxs.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {
    /**
     * Matches a backslash, "u" and the four hex digits after it. Group 1 holds those four
     * digits, which unescapeUnicode parses as base 16.
     */
    private static final Pattern UNICODE_ESCAPE_PATTERN = Pattern.compile("\\\\u([0-9a-fA-F]{4})");


    public static InputStream toInputStream(String source) {

        // bais stays null when getBytes throws, so the method returns null in that case; otherwise
        // the stream reads the string's UTF-8 bytes.
        ByteArrayInputStream bais = null;
        try {
            bais = new ByteArrayInputStream(source.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bais;
    }

    public static String htmlToText(String source) {
        // The paired "<br/><br/>" is replaced before the single form so a pair becomes one
        // newline; in the other order it would become two. "&quot;" is removed, not turned into a
        // quote mark.
        return source.replaceAll("&nbsp;", " ").replaceAll("&quot;", "").replaceAll("<br/><br/>", "\n").replaceAll("<br/>", "\n");
    }


    /**
     * <p>Checks if a String is whitespace, empty ("") or null.</p>
     *
     * <pre>
     * StringUtil.isBlank(null)      = true
     * StringUtil.isBlank("")        = true
     * StringUtil.isBlank(" ")       = true
     * StringUtil.isBlank("bob")     = false
     * StringUtil.isBlank("  bob  ") = false
     * </pre>
     *
     * @param str the String to check, may be null
     * @return <code>true</code> if the String is null, empty or whitespace
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        if (str.length() == 0) {
            return true;
        }
        // trim drops every leading and trailing char up to ' ', so a string made only of spaces,
        // tabs or newlines ends with length 0.
        return str.trim().length() == 0;
    }

    public static boolean isEmptyOrNull(String s) {
        // Besides null and "", the literal text "null" also counts as empty, which covers a null
        // that was turned into a string by concatenation or conversion.
        return TextUtils.isEmpty(s) || "null".equals(s);
    }
    /**************** unicode数据转换 *************************/
    /**
     * Unicode to emoji tag:
     * [emoji:2764][emoji:fe0f][emoji:007a][emoji:20e0][emoji:0031]
     *
     * @param s
     * @return
     */
    public static String unicodeToEmojiTag(String s) {
        // When no char falls in an XML-valid range, the whole string is escaped and each escape
        // run is folded 12 chars at a time, which is two escapes, i.e. one surrogate pair.
        if (!containsValidChar(s)) {
            String escapeText = escapeNonLatin(s);
            while (escapeText.contains("\\u")) {
                int index = escapeText.indexOf("\\u");
                // Example: the two escapes of U+1F600 (d83d then de00) lose both backslash-u
                // prefixes and become "[emoji:d83dde00]".
                String tag = escapeText.substring(index, index + 12).replaceAll("\\\\u", "");
                tag = "[emoji:" + tag + "]";
                String pre = escapeText.substring(0, index);
                String suffix = escapeText.substring(index + 12, escapeText.length());
                escapeText = pre + tag + suffix;

            }
            return escapeText;
        }

        int length = s.length();
        if (length == 0) {
            String value = "";
            value += escapeNonLatin(s);
            while (value.contains("\\u")) {
                int index = value.indexOf("\\u");
                String tag = value.substring(index, index + 12).replaceAll("\\\\u", "");
                tag = "[emoji:" + tag + "]";
                String pre = value.substring(0, index);
                String suffix = value.substring(index + 12, value.length());
                value = pre + tag + suffix;

            }
            return value;
        }
        String value = "";
        String run = "";
        // Walks one char at a time: XML-valid chars are copied as they are, while the rest
        // (surrogate halves, most control chars, 0xFFFE, 0xFFFF) gather in run until the next
        // valid char, which flushes run through escapeNonLatin and foldEscapes first so the
        // original order is kept.
        for (int offset = 0; offset < length; ) {
            int codepoint = s.charAt(offset);
            if (isValidXmlChar((char) codepoint)) {
                value += foldEscapes(escapeNonLatin(run));
                run = "";
                value += String.valueOf((char) codepoint);
            } else {
                run += String.valueOf(Character.valueOf((char) codepoint));
            }
            offset++;
        }
        // The final flush handles a run that reaches the end of the string, such as text ending in
        // an emoji.
        value += foldEscapes(escapeNonLatin(run));
        return value;
    }

    /**
     * Unlike the inline loops, the window end is clamped to the string length, so a run holding
     * one unpaired surrogate (a single 6-char escape) becomes "[emoji:d83d]". Each pass removes at
     * least the escape at index, so the loop ends once none remain.
     */
    private static String foldEscapes(String value) {
        while (value.contains("\\u")) {
            int index = value.indexOf("\\u");
            int end = Math.min(index + 12, value.length());
            String tag = value.substring(index, end).replaceAll("\\\\u", "");
            tag = "[emoji:" + tag + "]";
            String pre = value.substring(0, index);
            String suffix = value.substring(end, value.length());
            value = pre + tag + suffix;
        }
        return value;
    }

    /**
     * Emoji tag to text:
     * [emoji:2764][emoji:fe0f][emoji:007a][emoji:20e0][emoji:0031]
     *
     * @param tag
     * @return
     */
    @NonNull
    public static String emojiTagToText(String tag) {

        // Each pass rewrites the first "[emoji:" tag in place and rescans from the start; the loop
        // stops when no tag remains, when the first tag has no closing "]", or when it is empty.
        while (true) {
            if (tag.contains("[emoji:")) {
                int index = tag.indexOf("[emoji:");
                int end = tag.indexOf("]", index);
                if (end > index && tag.length() > index) {
                    String value = tag.substring(index + 7, end);
                    if (end <= index + 7) {// [emoji:]
                        break;
                    }
                    StringBuilder sb = new StringBuilder();
                    // Hex is read in groups of four: "d83dde00" gives two groups and so the two
                    // surrogate chars of U+1F600, while digits past the last full group, such as
                    // the "f" in "2764f", are dropped.
                    int tagNum = value.length() / 4;
                    for (int i = 0; i < tagNum; i++) {
                        sb.append("\\u");
                        sb.append(value.substring(i * 4, i * 4 + 4));
                    }
                    // unescapeUnicode turns the built escapes back into chars; a group that is not
                    // four hex digits stays as literal text.
                    StringBuilder unicodeStr = new StringBuilder(unescapeUnicode(sb.toString()));
                    tag = tag.substring(0, index) + unicodeStr + tag.substring(end + 1, tag.length());
                } else {// 没有结束的 ]
                    break;
                }

            }else{
                break;
            }
        }
        return tag;
    }


    /**
     * 转义普通中文、日文字符与emoji表情字符等非Latin字符
     *
     * @param str
     * @return
     */
    public static String escapeNonLatin(String str) {
        // length times 3 is only the starting capacity; each escaped char takes 6 chars and the
        // builder grows as needed.
        StringBuilder sb = new StringBuilder(str.length() * 3);
        for (char c : str.toCharArray()) {
            // Chars below 256 (ASCII and Latin-1) pass through; every other UTF-16 unit, including
            // each half of a surrogate pair, becomes a backslash-u escape with four lowercase hex
            // digits, e.g. 0x4E2D gives "4e2d" after the prefix.
            if (c < 256) {
                sb.append(c);
            } else {
                sb.append("\\u");
                // Shifts of 12, 8, 4 and 0 take the nibbles from most to least significant, so
                // leading zeros stay: 0x0100 gives "0100".
                sb.append(Character.forDigit((c >>> 12) & 0xf, 16));
                sb.append(Character.forDigit((c >>> 8) & 0xf, 16));
                sb.append(Character.forDigit((c >>> 4) & 0xf, 16));
                sb.append(Character.forDigit((c >>> 0) & 0xf, 16));
            }
        }
        return sb.toString();
    }

    /**
     * 将unicode转义序列还原为字符
     *
     * @param str
     * @return
     */
    public static String unescapeUnicode(String str) {
        Matcher m = UNICODE_ESCAPE_PATTERN.matcher(str);
        StringBuffer sb = new StringBuffer(str.length());
        while (m.find()) {
            // quoteReplacement is needed because the decoded char may be "$" or a backslash, which
            // appendReplacement would otherwise read as a group reference or escape; hex 0024
            // decodes to "$".
            m.appendReplacement(sb, Matcher.quoteReplacement(Character.toString((char) Integer.parseInt(m.group(1), 16))));
        }
        // appendTail copies the text after the last match, so input with no escapes comes back
        // unchanged.
        m.appendTail(sb);
        return sb.toString();
    }


    /**
     * Returns true at the first char accepted by isValidXmlChar; an empty string returns false,
     * which sends it down the escape-everything branch of unicodeToEmojiTag.
     */
    private static boolean containsValidChar(String s) {
        int length = s.length();
        for (int offset = 0; offset < length; ) {
            int codepoint = s.charAt(offset);
            if (isValidXmlChar((char) codepoint)) {
                return true;
            }
            offset++;
        }
        return false;
    }

    /**
     * Surrogate halves 0xD800 to 0xDFFF, 0xFFFE, 0xFFFF and the control chars below 0x20 other
     * than NUL, tab, LF and CR are rejected, and those are the chars unicodeToEmojiTag escapes.
     */
    private static boolean isValidXmlChar(char codepoint) {
        return codepoint == 0x0
                || codepoint == 0x9
                || codepoint == 0xA
                || codepoint == 0xD
                || (codepoint >= 0x20 && codepoint <= 0xD7FF)
                || (codepoint >= 0xE000 && codepoint <= 0xFFFD)
                || (codepoint >= 0x10000 && codepoint <= 0x10FFFF);
    }


}
