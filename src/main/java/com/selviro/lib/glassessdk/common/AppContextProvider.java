/*
 * Captures the application Context when the platform creates this ContentProvider, so that other
 * code can read it through getAppContext without being handed a Context. The provider serves no
 * data: every query, insert, update, delete and type call returns an empty, zero or null result.
 */
package com.selviro.lib.glassessdk.common;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.Objects;

/**
 * 获取Context对象   使用ContentProvider方式获取Context
 */
public class AppContextProvider extends ContentProvider {
    /**
     * Holds the application Context, not the provider's own, so it is not tied to any component.
     * It stays null until onCreate has run.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    private static void init(Context appContext) {
        AppContextProvider.appContext = appContext.getApplicationContext();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Nothing is stored behind this provider, so no rows are ever deleted.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // requireNonNull throws if no Context is attached yet. init then keeps only
        // getApplicationContext() of it.
        init(Objects.requireNonNull(getContext()));
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
