package com.callator.data.model.interfaces;

/**
 * "See all" list item that reports its view type.
 */

public interface InterfaceSeeAll {
    /**
     * Gets item view type.
     *
     * @return the item view type
     */
    int getItemType();
}
