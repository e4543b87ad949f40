package com.talnodex.plugin.jsbridge;

/**
 * Makes the task that carries out one call of a bridge function; registered with JsBridge under
 * the function's name.
 */
public interface BridgeTaskFactory {

    JsBridge.JsTask create(int id);
}
