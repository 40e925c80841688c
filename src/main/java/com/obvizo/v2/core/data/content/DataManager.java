package com.obvizo.v2.core.data.content;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.utils.Utils;
import com.obvizo.v2.core.common.utils.network.GBNetworkManager;
import com.obvizo.v2.core.common.utils.network.HttpResult;
import com.obvizo.v2.core.data.models.content.GBItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's content: lists loaded from the content server through the app's HTTP layer, and the
 * images the settings and the resources give.
 */
public class DataManager implements IDataManager {

    private static final String TAG = DataManager.class.getSimpleName();
    private static DataManager sInstance;

    /**
     * One thread serves every load: item lists and images queue behind each other and run in call
     * order.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    // Only read and written on the executor's thread
    private final Map<String, ItemsContainer> mItemsByRequest = new HashMap<>();

    /**
     * Synchronized, so two threads cannot each create their own instance.
     */
    public static synchronized DataManager instance() {
        if (sInstance == null)
            sInstance = new DataManager();
        return sInstance;
    }

    public static Drawable getVectorDrawableFromResource(int resId) {
        return GBUiUtils.INSTANCE.getVectorDrawableFromResource(GBApplication.getAppContext(), resId);
    }

    /**
     * Loads the request's items ({"items": [...]}) off the main thread and hands them to the
     * listener on the main thread. With useCache (a first load) the items this request already gave
     * are handed again; without it (a refresh) they are loaded again. A failed load hands an empty,
     * unsuccessful container and is not kept. The other four flags are the same in every call and
     * change nothing here.
     */
    @Override
    public void getItems(ItemsListener listener, String request, String sectionId, int subsectionIndex, String sorting,
                         boolean useCache, boolean flag2, boolean flag3, boolean flag4, boolean flag5) {
        mExecutor.execute(() -> {
            // The cache key is the request URL alone; the other arguments do not make separate
            // entries.
            ItemsContainer container = useCache ? mItemsByRequest.get(request) : null;
            if (container == null) {
                try {
                    HttpResult result = GBNetworkManager.doGet(request);
                    // Only 200 is read; any other code, 204 included, counts as a failure.
                    if (result.getHTTPCode() == HttpURLConnection.HTTP_OK) {
                        JSONArray array = new JSONObject(Utils.getTextFromStream(result.getDownloadStream())).getJSONArray("items");
                        ArrayList<GBItem> items = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++)
                            items.add(new GBItem(array.getJSONObject(i)));
                        container = new ItemsContainer(items, true);
                        // Only successful loads are kept, so a failed request is tried again on
                        // the next call, even with useCache.
                        mItemsByRequest.put(request, container);
                    } else {
                        GBLog.e(TAG, "HTTP " + result.getHTTPCode() + " for " + request);
                    }
                } catch (Exception e) {
                    GBLog.e(TAG, "Impossible to load the items of " + request, e);
                }
                if (container == null)
                    container = new ItemsContainer(new ArrayList<>(), false);
            }
            ItemsContainer retrieved = container;
            // The listener gets the same container that is cached, so changing its list changes
            // what later cached calls hand out.
            new Handler(Looper.getMainLooper()).post(() -> listener.itemsRetrieved(retrieved));
        });
    }

    /** The image at the URL the settings give, or null when it cannot be loaded. */
    public Bitmap getSettingsBitmap(String url) {
        try {
            // The request runs on the calling thread, so this must not be called on the main
            // thread.
            HttpResult result = GBNetworkManager.doGet(url);
            if (result.getHTTPCode() == HttpURLConnection.HTTP_OK)
                return BitmapFactory.decodeStream(result.getDownloadStream());
        } catch (Exception e) {
            GBLog.e(TAG, "Impossible to load the image " + url, e);
        }
        return null;
    }

    /**
     * Shows the image at the URL in the view once loaded off the main thread, unless the view was
     * given another URL meanwhile (a recycled cell); the view keeps what it shows until then.
     */
    public void displayImage(String url, ImageView view) {
        // The tag is set before the load is queued, so a later call for the same view replaces it
        // and fails the check of this one.
        view.setTag(url);
        mExecutor.execute(() -> {
            Bitmap bitmap = getSettingsBitmap(url);
            new Handler(Looper.getMainLooper()).post(() -> {
                // The tag is compared on the main thread, so a view given another URL meanwhile is
                // left alone.
                if (bitmap != null && url.equals(view.getTag()))
                    view.setImageBitmap(bitmap);
            });
        });
    }

    public Bitmap getBitmapFromResources(int resId) {
        return BitmapFactory.decodeResource(GBApplication.getAppResources(), resId);
    }
}
