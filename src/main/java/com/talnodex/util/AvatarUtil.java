package com.talnodex.util;

/**
 * The avatar helpers under the name some pages use; the work is done by {@link AvatarUtils}.
 */
public class AvatarUtil extends AvatarUtils {
}
