package com.brinedor.core.utils;

/**
 * @description  字符串工具
 *
 */
public class StringUtils {

    /**
     * True for a string that is neither null nor empty.
     */
    public static boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }
}
