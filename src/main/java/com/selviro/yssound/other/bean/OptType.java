package com.selviro.yssound.other.bean;

/**
 * The glasses media operation a MediaOptDialog shows progress for.
 */
public enum OptType {
    PHOTO, AUDIO, VIDEO, SYNC, DOWNLOAD
}
