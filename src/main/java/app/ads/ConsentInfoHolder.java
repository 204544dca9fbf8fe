package app.ads;

import android.content.Context;

import consent.ConsentStatus;

/**
 * kind 3: a navigation target, value = address (String) and coordinates = LatLng, either may be
 * null. fromContext gives the consent information (value = ConsentStatus).
 */
public final class ConsentInfoHolder {
    public final int kind;
    public Object value;
    public Object coordinates;

    public ConsentInfoHolder(int kind) {
        this.kind = kind;
    }

    public static ConsentInfoHolder fromContext(Context context) {
        ConsentInfoHolder holder = new ConsentInfoHolder(0);
        holder.value = ConsentStatus.getInstance(context);
        return holder;
    }
}
