/*
 * Reads the searchList extra as SearchResult items with the type-checked getter added in API level
 * 33.
 */
package app.plugin.search;

import android.content.Intent;

import java.util.ArrayList;

/**
 * Helpers for newer platform APIs.
 */
public abstract class SystemCompat {

  public static ArrayList getSearchList(Intent anIntent) {
    return anIntent.getParcelableArrayListExtra(
        "searchList",
        SearchResult.class);
  }
}
