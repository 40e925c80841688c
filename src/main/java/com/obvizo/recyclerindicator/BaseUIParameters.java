package com.obvizo.recyclerindicator;

/**
 * UI parameters handed to a cell when it is created and refreshed; subclasses add their own.
 */
public class BaseUIParameters {
}
