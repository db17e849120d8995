package com.selviro.ai.constant;

/**
 * Speaker of a conversation line; the name is used as the RTASR tag.
 */
public enum Role {
    ME, OTHER
}
