package com.obvizo.v2.core.data.images.models;

/**
 * Image data as cached: the size of the view it was made for.
 */
public class GBImageData {

    /**
     * Public fields, 0 until set.
     */
    public int mViewWidth;
    public int mViewHeight;
}
