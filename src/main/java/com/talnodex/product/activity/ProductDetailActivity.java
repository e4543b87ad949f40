/*
 * Opens one product in the web screen of PluginActivity: start builds an intent with page mode
 * "url" and the product template's view URL for the given product id, then starts the screen from
 * the caller's context.
 */
package com.talnodex.product.activity;

import android.content.Context;
import android.content.Intent;

import com.talnodex.db.entity.TemplateEntity;
import com.talnodex.plugin.PluginActivity;
import com.talnodex.plugin.template.TemplateManager;
import com.talnodex.template.Config;

/**
 * A product's detail: the product template's view page for the product, in the web screen.
 */
public class ProductDetailActivity extends PluginActivity {

    public static void start(Context context, String productId) {
        TemplateEntity template = TemplateManager.getInstance().getProductTemplate();
        // The template id is read once for each call, so the URL follows whichever product
        // template TemplateManager holds at that moment.
        String templateId = template == null ? "" : template.getTemplateId();
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("mode", "url");
        intent.putExtra("url", Config.getProductViewUrl(templateId, productId));
        context.startActivity(intent);
    }
}
