package com.talnodex.plugin.template;

import java.util.Locale;

/**
 * The template type of a CRM form by its name: the CRM templates are typed "crm-" and the form's
 * name in lower case, as "crm-project", "crm-contract" or "crm-order".
 */
public class TemplateResolver {

    public static String resolve(String formName) {
        return "crm-" + formName.toLowerCase(Locale.ROOT);
    }
}
