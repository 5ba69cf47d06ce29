/*
 * Breaks a string into an ordered list of tokens: one per Han character and one per maximal run of
 * other characters. The conversion goes through a lazily built ICU transliterator held by the
 * single shared instance.
 */
package com.baidu.android.text.pinyin;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a text into tokens: each Chinese character becomes its pinyin (type PINYIN), each run
 * of other characters stays as it is (type LATIN). The system's ICU transliterator does the
 * conversion.
 */
public final class PinyinConverter {
    public static final int LATIN = 1;
    public static final int PINYIN = 2;

    private static PinyinConverter instance;
    private Transliterator transliterator;

    public static synchronized PinyinConverter getInstance() {
        if (instance == null) {
            instance = new PinyinConverter();
        }
        return instance;
    }

    public ArrayList<Token> tokenize(String input) {
        ArrayList<Token> tokens = new ArrayList<Token>();
        // Null input and empty input both give an empty list.
        if (input == null) {
            return tokens;
        }
        // Collects the current run of non-Han characters. The run is flushed as a LATIN token
        // before each Han character and once at the end, so "ab中c" gives LATIN "ab", PINYIN, LATIN
        // "c".
        StringBuilder latin = new StringBuilder();
        for (int i = 0; i < input.length(); i++) {
            char c = input.charAt(i);
            // Works on UTF-16 units: a character outside the Basic Multilingual Plane arrives as
            // two surrogates whose script is not HAN, so it stays in a LATIN run.
            if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
                if (latin.length() > 0) {
                    tokens.add(new Token(LATIN, latin.toString()));
                    latin.setLength(0);
                }
                tokens.add(new Token(PINYIN, toPinyin(String.valueOf(c))));
            } else {
                latin.append(c);
            }
        }
        if (latin.length() > 0) {
            tokens.add(new Token(LATIN, latin.toString()));
        }
        return tokens;
    }

    /**
     * Builds the transliterator on the first Han character only, so texts without Han never create
     * it. It is synchronized because the instance is shared across callers, and trim removes
     * whitespace around the result.
     */
    private synchronized String toPinyin(String han) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return transliterator.transliterate(han).trim();
    }

    /** One piece of a tokenized text. */
    public static final class Token {
        public final int type;
        public final String text;

        Token(int type, String text) {
            this.type = type;
            this.text = text;
        }
    }
}
