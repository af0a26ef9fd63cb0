/*
 * Declares an abstract ContentProvider base whose only state is a per-thread inTransaction flag.
 */
package com.ixlerel.dev13737.app142418;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider {
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<>();
}
