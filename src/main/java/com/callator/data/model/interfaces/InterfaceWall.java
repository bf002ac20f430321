package com.callator.data.model.interfaces;

/**
 * Wall item that reports its view type.
 */

public interface InterfaceWall {
    /**
     * Gets item view type.
     *
     * @return the item view type
     */
    int getItemType();
}
