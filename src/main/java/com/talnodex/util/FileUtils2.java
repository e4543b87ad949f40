package com.talnodex.util;

/**
 * Folder copying and removal under the name some pages use; the work is done by
 * {@link FileUtils}.
 */
public class FileUtils2 extends FileUtils {
}
