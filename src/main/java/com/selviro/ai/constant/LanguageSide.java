/*
 * Names the two sides of a language pair: the source and the output.
 */
package com.selviro.ai.constant;

public enum LanguageSide {
    SRC, OUT
}
