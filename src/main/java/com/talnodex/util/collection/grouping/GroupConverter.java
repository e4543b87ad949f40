package com.talnodex.util.collection.grouping;

/** Makes the group data (D, with no items yet) for a group header (G) of items I. */
public interface GroupConverter<G, I, D extends GroupData<G, I>> {

    D convert(G group);
}
