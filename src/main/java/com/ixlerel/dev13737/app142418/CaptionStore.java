/*
 * Lazily creates one shared map from asset path to caption. PhotoViewerFragment.newInstance writes
 * an entry for each page and onCreateView reads it back. Every access is synchronized on the
 * store.
 */
package com.ixlerel.dev13737.app142418;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One per app: the photo captions by asset path, so that a page the pager recreates finds its
 * caption again.
 */
public final class CaptionStore {

    private static CaptionStore instance;

    private final Map<String, String> captions = new HashMap<>();

    private CaptionStore() {
    }

    public static synchronized CaptionStore getInstance(Context context) {
        if (instance == null) {
            instance = new CaptionStore();
        }
        return instance;
    }

    synchronized void putCaption(String path, String caption) {
        // A second put under the same path replaces the caption; getCaption gives null for a path
        // never put.
        captions.put(path, caption);
    }

    synchronized String getCaption(String path) {
        return captions.get(path);
    }
}
