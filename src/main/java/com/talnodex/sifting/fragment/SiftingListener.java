package com.talnodex.sifting.fragment;

import com.talnodex.sifting.entity.SiftingItem;

import java.util.List;

/**
 * Told the conditions the user confirmed in a sifting panel.
 */
public interface SiftingListener {

    void onSiftingConfirmed(List<SiftingItem> itemList);
}
