package com.talnodex.plugin.template.entity;

/**
 * One item of a pushed template: the kind of data it changes (task, visit, meet, train,
 * customer...).
 */
public class TemplateItem {

    public String templateType;
}
