package com.obvizo.v2.core.data.commerce.models;

/**
 * Base of the commerce models: each has an id.
 */
public abstract class AbsCommerceBaseModel {

    /**
     * Null until a subclass sets it while being built.
     */
    protected String id;

    public String getId() {
        return id;
    }
}
