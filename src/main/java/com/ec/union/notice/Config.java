/*
 * Constants for the notice plug-in.
 */
package com.ec.union.notice;

public class Config {
    /**
     * The notice needs no permission.
     */
    public static final String[] PLATFORM_PERMISSION = {};
}
