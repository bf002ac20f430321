/*
 * A single-method contract: implementers answer getItemType with an int value.
 */
package com.callator.adapter;

public interface TypedRow {
    int getItemType();
}
