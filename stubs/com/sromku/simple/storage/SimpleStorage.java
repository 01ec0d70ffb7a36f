package com.sromku.simple.storage;

import android.content.Context;

/**
 * Stand-in for the SimpleStorage library, which no registry serves: hands out a Storage over the
 * app's internal files folder.
 */
public class SimpleStorage {

    public static Storage getInternalStorage(Context context) {
        return new Storage(context.getFilesDir());
    }
}
