/*
 * Hands startup to ProductApp through Tinker's loader, naming the delegate and loader classes by
 * string.
 */
package com.talnodex.hqcrm.application;

import com.tencent.tinker.loader.app.TinkerApplication;

public class CRMApp extends TinkerApplication {
    public CRMApp() {
        super(7, "com.talnodex.hqcrm.application.ProductApp", "com.tencent.tinker.loader.TinkerLoader", false);
    }
}
