package com.talnodex.product.entity;

/**
 * Posted on the event bus when the products changed, so that the product list reloads.
 */
public class ProductEvent {
}
