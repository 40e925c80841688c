package com.obvizo.v2.core.data.content;

import com.obvizo.v2.core.data.models.content.GBItem;

import java.util.ArrayList;

public interface IDataManager {

    /** Receives, on the main thread, the items a getItems call loaded. */
    interface ItemsListener {
        /**
         * A successful load can still be empty; isSuccessful is what tells a failure apart.
         */
        void itemsRetrieved(ItemsContainer container);
    }

    /** The items of one request; unsuccessful (and empty) when they could not be loaded. */
    class ItemsContainer {
        /**
         * The list is handed out as it is, so listeners and the cache share it.
         */
        private final ArrayList<GBItem> mItems;
        private final boolean mSuccessful;

        public ItemsContainer(ArrayList<GBItem> items, boolean successful) {
            mItems = items;
            mSuccessful = successful;
        }

        public ArrayList<GBItem> getItems() {
            return mItems;
        }

        public boolean isSuccessful() {
            return mSuccessful;
        }
    }

    void getItems(ItemsListener listener, String request, String sectionId, int subsectionIndex, String sorting,
                  boolean useCache, boolean flag2, boolean flag3, boolean flag4, boolean flag5);
}
