package app.feeds;

import android.content.Context;

/**
 * One class serves several roles chosen by mode. Mode 0, the one the settings use, holds the
 * context only.
 */
public final class ResourceFactory {
    public final int mode;
    public final Context context;

    public ResourceFactory(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }
}
