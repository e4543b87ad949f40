package com.talnodex.lib.authority.binding;

import android.view.View;

import com.talnodex.lib.authority.annotation.AuthorityPage;
import com.talnodex.lib.authority.annotation.AuthorityRule;
import com.talnodex.lib.authority.annotation.AuthorityRulesAnd;

import java.lang.reflect.Field;

/**
 * Fills the fields of an object that carry an authority annotation: a boolean field gets whether
 * the authority holds, a view field is shown when it holds and hidden when it does not.
 * {@link AuthorityRule} names the authority itself, {@link AuthorityRulesAnd} several that must all
 * hold, and {@link AuthorityPage} a page, whose own {@link AuthorityRule} (when it has one) must
 * hold for the user to open it.
 */
public class AuthorityBinder {

    public static void bind(Object object, AuthorityTarget target) {
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                Boolean granted = check(field, target);
                if (granted != null) {
                    apply(object, field, granted);
                }
            }
        }
    }

    /** Whether the field's authority holds; null when the field carries no authority annotation. */
    private static Boolean check(Field field, AuthorityTarget target) {
        AuthorityRule rule = field.getAnnotation(AuthorityRule.class);
        if (rule != null) {
            return holds(rule, target);
        }
        AuthorityRulesAnd rules = field.getAnnotation(AuthorityRulesAnd.class);
        if (rules != null) {
            for (AuthorityRule each : rules.value()) {
                if (!holds(each, target)) {
                    return false;
                }
            }
            return true;
        }
        AuthorityPage page = field.getAnnotation(AuthorityPage.class);
        if (page != null) {
            return canOpen(page.value(), target);
        }
        return null;
    }

    private static boolean holds(AuthorityRule rule, AuthorityTarget target) {
        return rule.action().isEmpty() ? target.hasAuthority(rule.value()) : target.hasAuthority(rule.value(), rule.action());
    }

    /** A page that is not in the app cannot be opened; one without a rule can be by anyone. */
    private static boolean canOpen(String pageName, AuthorityTarget target) {
        Class<?> page;
        try {
            page = Class.forName(pageName);
        } catch (ClassNotFoundException e) {
            return false;
        }
        AuthorityRule rule = page.getAnnotation(AuthorityRule.class);
        return rule == null || holds(rule, target);
    }

    private static void apply(Object object, Field field, boolean granted) {
        try {
            field.setAccessible(true);
            if (field.getType() == boolean.class || field.getType() == Boolean.class) {
                field.set(object, granted);
            } else if (View.class.isAssignableFrom(field.getType())) {
                View view = (View) field.get(object);
                if (view != null) {
                    view.setVisibility(granted ? View.VISIBLE : View.GONE);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("cannot bind the authority of " + field, e);
        }
    }
}
