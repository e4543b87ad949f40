package com.talnodex.product.activity;

import android.os.Bundle;

import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.template.Config;

/**
 * Adds a product: the product template's edit page with no product yet, in the web screen.
 */
public class ProductAddActivity extends PluginActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        TemplateEntity template = TemplateManager.getInstance().getProductTemplate();
        getIntent().putExtra("mode", "url");
        getIntent().putExtra("url", Config.getProductEditUrl(template == null ? "" : template.getTemplateId(), ""));
        super.onCreate(savedInstanceState);
    }
}
