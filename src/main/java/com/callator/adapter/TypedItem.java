/*
 * Implementers expose an int item type via the single getItemType method.
 */
package com.callator.adapter;

public interface TypedItem {
    int getItemType();
}
