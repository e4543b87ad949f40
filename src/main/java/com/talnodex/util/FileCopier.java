package com.talnodex.util;

/**
 * File copying under the name some pages use; the work is done by {@link FileUtils}.
 */
public class FileCopier extends FileUtils {
}
