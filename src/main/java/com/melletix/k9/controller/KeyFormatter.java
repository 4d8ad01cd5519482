/*
 * Builds a string from a prefix, the id in decimal and a suffix; format("k", 42, "/x") gives
 * "k42/x".
 */
package com.melletix.k9.controller;

public final class KeyFormatter
{
    public static String format(String str, long id, String str2) {
        StringBuilder builder = new StringBuilder(str);
        builder.append(id);
        builder.append(str2);
        return builder.toString();
    }
}
