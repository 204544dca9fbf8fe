/*
 * Static bridges to platform APIs: asBackCallback casts an object to OnBackInvokedCallback, the
 * four hourCycle methods return ICU DateFormat.HourCycle ordinals, and registerBackCallback
 * registers a callback with a dispatcher at overlay priority.
 */
package app.plugin.search;

import android.icu.text.DateFormat;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * The androidx/ICU internals merged into SystemCompat, moved from
 * src/main/java/app/plugin/search/SystemCompat.java: nothing in the program calls them.
 */
public abstract class SystemCompat {

  public static OnBackInvokedCallback asBackCallback(Object callback) {
    // Throws ClassCastException if the object does not implement OnBackInvokedCallback.
    return (OnBackInvokedCallback) callback;
  }

  public static int hourCycle11Ordinal() {
    return DateFormat.HourCycle.HOUR_CYCLE_11.ordinal();
  }

  public static int hourCycle12Ordinal() {
    return DateFormat.HourCycle.HOUR_CYCLE_12.ordinal();
  }

  public static int hourCycle23Ordinal() {
    return DateFormat.HourCycle.HOUR_CYCLE_23.ordinal();
  }

  public static int hourCycle24Ordinal() {
    return DateFormat.HourCycle.HOUR_CYCLE_24.ordinal();
  }

  public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, androidx.appcompat.app.c callback) {
    // PRIORITY_OVERLAY puts this callback ahead of callbacks registered at default priority on the
    // same dispatcher.
    dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
  }
}
