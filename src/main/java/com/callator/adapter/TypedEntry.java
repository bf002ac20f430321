/*
 * Declares one method, getItemType, through which implementers return an int.
 */
package com.callator.adapter;

public interface TypedEntry {
    int getItemType();
}
