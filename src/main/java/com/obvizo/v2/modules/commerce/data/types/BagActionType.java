package com.obvizo.v2.modules.commerce.data.types;

/** What was done to a line of the shopping bag. */
public enum BagActionType {
    /**
     * A new line in the bag; UPDATE_QUANTITY changes a line already there.
     */
    ADD,
    UPDATE_QUANTITY,
    REMOVE
}
