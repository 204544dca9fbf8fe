/*
 * Static helpers that register named view attributes with an inspection PropertyMapper and return
 * the id the mapper assigns for each, plus two that turn off the system bar contrast backdrop on a
 * Window. Each mapping helper makes exactly one mapper call, so the caller must keep every
 * returned id to report that property's value later.
 */
package app.commuter.ui;

import android.view.Window;
import android.view.inspector.InspectionCompanion;
import android.view.inspector.PropertyMapper;

import java.util.function.IntFunction;

public abstract class ViewPropertyMappers
{
  /**
   * Integer attributes use mapInt, and the three autoSize size helpers follow the same pattern.
   */
  public static int mapAutoSizeStepGranularity(PropertyMapper propertyMapper, int aPropertyId)
  {
    return propertyMapper.mapInt("autoSizeStepGranularity", aPropertyId);
  }

  /**
   * Tint and tint mode attributes are mapped as objects because their values, a ColorStateList or
   * a blend mode, are not primitives.
   */
  public static int mapButtonTint(PropertyMapper aMapper, int aPropertyId)
  {
    return aMapper.mapObject("buttonTint", aPropertyId);
  }

  public static int mapButtonTintMode(PropertyMapper aMapper, int aPropertyId)
  {
    return aMapper.mapObject("buttonTintMode", aPropertyId);
  }

  public static int mapCheckMarkTint(PropertyMapper aMapper, int aPropertyId)
  {
    return aMapper.mapObject("checkMarkTint", aPropertyId);
  }

  /**
   * Unlike the others, the attribute id here is fixed to the platform's baselineAligned attribute
   * instead of being passed in.
   */
  public static int mapBaselineAligned(PropertyMapper aMapper)
  {
    return aMapper.mapBoolean("baselineAligned", android.R.attr.baselineAligned);
  }

  public static int mapBackgroundTint(PropertyMapper aMapper, int aPropertyId)
  {
    return aMapper.mapObject("backgroundTint", aPropertyId);
  }

  /**
   * The attribute is an int enum, so map converts each stored int to the name shown for it.
   */
  public static int mapAutoSizeTextType(PropertyMapper propertyMapper, int aPropertyId, IntFunction<String> map)
  {
    return propertyMapper.mapIntEnum("autoSizeTextType", aPropertyId, map);
  }

  /**
   * The exception is returned, not thrown; the caller throws it when properties are read before
   * they are mapped.
   */
  public static InspectionCompanion.UninitializedPropertyMapException createUninitializedPropertyMapException()
  {
    return new InspectionCompanion.UninitializedPropertyMapException();
  }

  /**
   * Needs API 29 or later, where this Window method exists; false stops the system from drawing a
   * translucent backdrop behind the navigation bar.
   */
  public static void disableNavigationBarContrastEnforced(Window window)
  {
    window.setNavigationBarContrastEnforced(false);
  }

  public static int mapBackgroundTintMode(PropertyMapper aMapper, int aPropertyId)
  {
    return aMapper.mapObject("backgroundTintMode", aPropertyId);
  }

  /**
   * Same as the navigation bar helper, applied to the status bar.
   */
  public static void disableStatusBarContrastEnforced(Window window)
  {
    window.setStatusBarContrastEnforced(false);
  }

  public static int mapCheckMarkTintMode(PropertyMapper aMapper, int aPropertyId)
  {
    return aMapper.mapObject("checkMarkTintMode", aPropertyId);
  }

  public static int mapTint(PropertyMapper aMapper, int aPropertyId)
  {
    return aMapper.mapObject("tint", aPropertyId);
  }

  public static int mapTintMode(PropertyMapper aMapper, int aPropertyId)
  {
    return aMapper.mapObject("tintMode", aPropertyId);
  }

  public static int mapDrawableTint(PropertyMapper aMapper, int aPropertyId)
  {
    return aMapper.mapObject("drawableTint", aPropertyId);
  }

  public static int mapDrawableTintMode(PropertyMapper aMapper, int aPropertyId)
  {
    return aMapper.mapObject("drawableTintMode", aPropertyId);
  }

  public static int mapAutoSizeMaxTextSize(PropertyMapper propertyMapper, int aPropertyId)
  {
    return propertyMapper.mapInt("autoSizeMaxTextSize", aPropertyId);
  }

  public static int mapAutoSizeMinTextSize(PropertyMapper propertyMapper, int aPropertyId)
  {
    return propertyMapper.mapInt("autoSizeMinTextSize", aPropertyId);
  }
}
