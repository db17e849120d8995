/* Stand-in for EasyHttp (com.hjq.http): only the members this app calls. */
package com.hjq.http.model;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

/** A File that really is a content URI (used from Android Q on); read and delete go through the resolver. */
public class FileContentResolver extends File {

    private final Context mContext;
    private final Uri mContentUri;

    public FileContentResolver(Context context, Uri uri, String fileName) {
        super(fileName);
        mContext = context;
        mContentUri = uri;
    }

    public Uri getContentUri() {
        return mContentUri;
    }

    public InputStream openInputStream() throws FileNotFoundException {
        return mContext.getContentResolver().openInputStream(mContentUri);
    }

    @Override
    public boolean delete() {
        return mContext.getContentResolver().delete(mContentUri, null, null) > 0;
    }
}
