package com.talnodex.util.collection.grouping;

import java.util.List;

/** A group (its header, G) with its items (I). */
public interface GroupData<G, I> {

    G getGroup();

    List<I> getItems();
}
