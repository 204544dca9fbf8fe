package app.plugin.search;

import android.content.Intent;
import android.icu.text.DateFormat;
import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

import java.util.ArrayList;

/**
 * Helpers for newer platform APIs.
 */
public abstract class SystemCompat {

  /**
   * Throws ClassCastException when the object is not an OnBackInvokedCallback.
   */
  public static OnBackInvokedCallback asBackCallback(Object callback) {
    return (OnBackInvokedCallback) callback;
  }

  /**
   * These ordinals follow the enum declaration order of DateFormat.HourCycle.
   */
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

  /**
   * The overload with a class argument exists from API 33 on. It returns null when "searchList" is
   * absent.
   */
  public static ArrayList getSearchList(Intent anIntent) {
    return anIntent.getParcelableArrayListExtra(
        "searchList",
        SearchResult.class);
  }

  public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, androidx.appcompat.app.c callback) {
    // PRIORITY_OVERLAY lets this callback run before default-priority callbacks.
    dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_OVERLAY, callback);
  }
}
