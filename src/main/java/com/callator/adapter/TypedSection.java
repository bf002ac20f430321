/*
 * Implementers report an int item type through their getItemType method.
 */
package com.callator.adapter;

public interface TypedSection {
    int getItemType();
}
