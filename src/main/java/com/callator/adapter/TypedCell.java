/*
 * Requires implementers to report an int item type through getItemType.
 */
package com.callator.adapter;

public interface TypedCell {
    int getItemType();
}
