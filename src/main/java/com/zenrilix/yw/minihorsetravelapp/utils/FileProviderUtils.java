/*
 * Holds the FileProvider authority string that FileOpenUtils passes when building content URIs.
 */
package com.zenrilix.yw.minihorsetravelapp.utils;

public class FileProviderUtils {
    /**
     * FileProvider authority
     */
    public static final String INSTANCE = "com.mimacx.my.fileProvider";
}
