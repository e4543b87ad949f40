package com.talnodex.util;

/**
 * The Base64 decoding of command messages under the name some pages use; the work is done by
 * {@link Base64Utils}.
 */
public class CodecUtils extends Base64Utils {
}
