package com.jalroRex.metalFighter.utils;

public class StringUtils {
    public static boolean valid(String text) {
        return text != null && text.trim().length() > 0;
    }
}
