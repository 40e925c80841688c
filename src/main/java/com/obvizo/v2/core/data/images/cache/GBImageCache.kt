package com.obvizo.v2.core.data.images.cache

import androidx.collection.LruCache
import com.obvizo.v2.core.common.utils.GBLog
import com.obvizo.v2.core.data.images.models.GBImageData
import kotlin.math.roundToInt

/*
 * Memory cache for image data.
 */
class GBImageCache( cacheParams : GBImageCache.ImageCacheParams) {

    /**
     * memCacheSize is in kilobytes only if the LruCache sizes entries in kilobytes; the default
     * counts 5120 units.
     */
    class ImageCacheParams {
        var memCacheSize = 1024 * 5
            private set

        fun setMemCacheSizePercent(percent: Float) {
            if (percent < 0.02f || percent > 0.8f) {
                throw IllegalArgumentException("setMemCacheSizePercent - percent must be between 0.02 and 0.8 (inclusive)")
            }

            // Converts a share of the maximum heap to kilobytes, e.g. 0.1 of 256 MiB gives 26214.
            memCacheSize = (percent * Runtime.getRuntime().maxMemory() / 1024).roundToInt()
        }
    }

    private var mMemoryCache: LruCache<String, GBImageData>? = null

    init {
        init(cacheParams)
    }

    private fun init(cacheParams : ImageCacheParams) {
        GBLog.i("GBImageCache", "Memory cache created (size = ${cacheParams.memCacheSize})")
        mMemoryCache = LruCache(cacheParams.memCacheSize)
    }

    /**
     * Adds a image Data to memory cache.
     * @param gbImageData The imageData to store
     */
    fun addImageDataToCache(fileName: String?, gbImageData: GBImageData?, doResize: Boolean) {
        if (fileName == null || gbImageData == null)
            return

        val formattedName = formatNameForMemCache(fileName, gbImageData.mViewWidth, gbImageData.mViewHeight,
                doResize)
        // An existing entry under the same key is kept, not replaced.
        if (mMemoryCache != null && mMemoryCache!!.get(formattedName) == null) {
            mMemoryCache!!.put(formattedName, gbImageData)
        }
    }

    /**
     * Get from memory cache.
     * @return The image Data if found in cache, else null
     */
    fun getImageDataFromCache(fileName: String, width: Int, height: Int, doResize: Boolean): GBImageData? {
        val formattedName = formatNameForMemCache(fileName, width, height, doResize)
        val memValue: GBImageData?
        if (mMemoryCache != null) {
            memValue = mMemoryCache!!.get(formattedName)
            if (memValue != null) {
                return memValue
            }
        }

        return null
    }

    /**
     * Add the width and height to imageData name in order to save another version of the same image in cache
     */
    private fun formatNameForMemCache(fileName: String, width: Int, height: Int, doResize: Boolean): String {
        // With resizing the key gets width and height appended, so "a" at 12x3 becomes "a_12x3"
        // and at 1x23 "a_1x23".
        var formattedName = fileName

        if (doResize) {
            formattedName += "_${width}x$height"
        }

        return formattedName
    }
}
