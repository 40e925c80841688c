package com.obvizo.v2.core.common.fragments;

/**
 * The list page of a section with several categories; a pager may swap it for a page of its own.
 */
public abstract class SimpleMulticatListFragment extends AbsBaseListFragment {
}
