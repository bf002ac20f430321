package com.callator.data.model.interfaces;

/**
 * Outlet detail item that reports its view type.
 */

public interface InterfaceOutletDetail {
    /**
     * Gets item view type.
     *
     * @return the item view type
     */
    int getItemType();
}
