/*
 * Searches text for a query in which a Hangul initial-consonant character matches any complete
 * Hangul syllable beginning with that consonant; every other character must match exactly.
 * containsInitialConsonants slides the query over each start position, and the helpers classify
 * characters and derive a syllable's initial consonant from its code point.
 */
package com.obdezo.bizcard.common.util;

public class KoreanSearch {
    /* 초성을 표현하는 특수문자 */

    private static final char[] initialConsonants = {0x3131, 0x3132, 0x3134, 0x3137, 0x3138, 0x3139, 0x3141,
            0x3142, 0x3143, 0x3145, 0x3146, 0x3147, 0x3148, 0x3149, 0x314a, 0x314b, 0x314c, 0x314d, 0x314e};

    /**
     * Removing the final part (mod 28), then dividing by 28 and by 21, leaves an index from 0 to
     * 18 into the 19-entry table. 0xAC00 gives 0, 0xAC00 + 588 gives 1 and 0xD7A3 gives 18;
     * callers check isHangulSyllable first, so the index stays in range.
     */
    private static char getInitialConsonant(char c) {
        // `(초성*21 + 중성)*28 + 종성 + 0xAC00` 로 구성 된다.
        int uniVal = (c - 0xAC00);
        int cho = ((uniVal - (uniVal % 28)) / 28) / 21;
        return initialConsonants[cho];
    }

    private static boolean isHangulSyllable(char c) {
        return 0xAC00 <= c && c <= 0xD7a3;
    }

    private static boolean isInitialConsonant(char c) {
        for (char s : initialConsonants) {
            if (s == c) {
                return true;
            }
        }

        return false;
    }

    /**
     * 음절 단위 비교를 하는 검색 엔진
     * @param str1
     * @param str2
     * @return
     */
    public static boolean containsInitialConsonants(String str1, String str2) {
        // A query longer than the text returns false; an empty query matches at position 0 and
        // returns true.
        int loopCount = str1.length() - str2.length();
        int searchStrLen = str2.length();

        if (loopCount < 0) return false;

        for (int i = 0; i <= loopCount; i++) {
            int j = 0;
            while (j < searchStrLen) {
                // A consonant in the query matches loosely only against a complete syllable.
                // Against any other character, including the same consonant, it falls through to
                // exact comparison.
                if (isInitialConsonant(str2.charAt(j)) && isHangulSyllable(str1.charAt(i + j))) {
                    if (getInitialConsonant(str1.charAt(i + j)) != str2.charAt(j)) break;    // 초성이 다르면 빠져나간다.
                } else if (str1.charAt(i + j) != str2.charAt(j)) {
                    break;
                }

                j++;
            }

            if (j == searchStrLen) {
                return true;
            }
        }
        return false;
    }
}
