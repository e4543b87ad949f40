package com.talnodex.config.ent;

import java.util.HashMap;

/**
 * The enterprise's configuration as the server sends it: each setting's name and its value.
 */
public class EntConfig extends HashMap<String, Object> {
}
