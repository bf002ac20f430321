package com.callator.data.model.interfaces;

/**
 * Home list item that reports its view type.
 */

public interface InterfaceHome {
    /**
     * Gets item view type.
     *
     * @return the item view type
     */
    public int getItemType();
}
