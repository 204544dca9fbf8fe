/*
 * Draws a map scale bar: a horizontal bar a fixed share of the screen width, with end ticks and a
 * label giving the ground distance it covers on the current GoogleMap view. The constructor fixes
 * the text size, the colours and the view's size once. onMeasure always reports that size. On each
 * draw, onDraw projects the bar's two end points onto the map and measures the distance between
 * them. It then shows that distance in metric or imperial units according to Globals.unit.
 */
package app.commuter.ui;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.talmeto.commuter.model.Globals;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;

public final class ScaleBarView extends AppCompatImageView {
    public final Paint textPaint;
    public final Paint linePaint;
    public final int horizontalPadding;
    public final int verticalPadding;
    public final int tickLength;
    /**
     * The fraction of the display width the bar spans: 0.3 of a 1080 px screen gives 324 px.
     */
    public final float widthRatio;
    public final int textOffset;
    public final int barWidth;
    public final int measuredWidth;
    public final int measuredHeight;
    public final GoogleMap map;
    public final FragmentActivity activity;

    public ScaleBarView(FragmentActivity fragmentActivity, GoogleMap googleMap) {
        super(fragmentActivity);
        horizontalPadding = 10;
        verticalPadding = 5;
        tickLength = 3;
        widthRatio = 0.3f;
        activity = fragmentActivity;
        int textSize;
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            fragmentActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // 17 scaled pixels converted to device pixels: at scaledDensity 2.625 this is (int)
            // 44.625 = 44.
            textSize = (int) (17 * displayMetrics.scaledDensity);
        } catch (Exception e) {
            // Used if reading the display metrics through the window manager throws.
            textSize = 30;
        }
        map = googleMap;
        DisplayMetrics metrics = fragmentActivity.getResources().getDisplayMetrics();
        Math.round(metrics.xdpi);
        Math.round(metrics.ydpi);
        textPaint = new Paint();
        linePaint = new Paint();
        textPaint.setAntiAlias(true);
        linePaint.setAntiAlias(true);
        // Only the app-wide default night mode is read, and only here. MODE_NIGHT_YES gives white
        // and every other mode gives black. The paints are final, so later mode changes don't
        // recolour an existing view.
        int nightMode = AppCompatDelegate.getDefaultNightMode();
        if (nightMode == AppCompatDelegate.MODE_NIGHT_YES) {
            linePaint.setColor(Color.WHITE);
            textPaint.setColor(Color.WHITE);
        } else {
            linePaint.setColor(Color.BLACK);
            textPaint.setColor(Color.BLACK);
        }
        Rect bounds = new Rect();
        textPaint.setTextSize(textSize);
        // The sample is measured after the text size is set, so its height matches the label's
        // drawn height.
        textPaint.getTextBounds("Test0", 0, 5, bounds);
        int computedHeight = bounds.height();
        // A fifth of the text height, for example 8 px for 40 px. It is the gap between the
        // label's baseline and the bar.
        textOffset = (int) (bounds.height() / 5.0d);
        barWidth = (int) (metrics.widthPixels * widthRatio);
        measuredWidth = horizontalPadding * 2 + barWidth;
        // With 40 px text, padding 5, tick 3 and offset 8, the height is 10 + 40 + 3 + 8 = 61.
        // With a 324 px bar the width is 20 + 324 = 344.
        measuredHeight = Math.round(verticalPadding * 2 + computedHeight + tickLength + textOffset);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        canvas.save();
        GoogleMap googleMapHandle = map;
        googleMapHandle.getProjection();
        TypedValue typedValue = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.navigationBarColor, typedValue, true);
        // Fills the background with the colour resolved from the theme's navigationBarColor
        // attribute.
        canvas.drawColor(typedValue.data);
        Paint paint = textPaint;
        Paint paint2 = linePaint;
        Projection projection = googleMapHandle.getProjection();
        // The end points are centred on the view: at width 344 and bar 324, x is 172 - 162 = 10
        // and 172 + 162 = 334.
        Point point = new Point((getWidth() / 2) - (barWidth / 2), getHeight() / 2);
        Point point2 = new Point((getWidth() / 2) + (barWidth / 2), getHeight() / 2);
        LatLng latLng = projection.fromScreenLocation(point);
        LatLng latLng2 = projection.fromScreenLocation(point2);
        Location location = new Location("ScaleBar p1");
        Location location2 = new Location("ScaleBar p2");
        location.setLatitude(latLng.latitude);
        location.setLongitude(latLng.longitude);
        location2.setLatitude(latLng2.latitude);
        location2.setLongitude(latLng2.longitude);
        // The ground distance in metres between the two projected map points, so the label follows
        // the current zoom and position.
        float distanceMeters = location.distanceTo(location2);
        double scaleValue;
        String unit;
        if (Globals.unit) {
            double d = distanceMeters;
            // From one mile up, miles are shown to one decimal: 2414 m / 1609.344 is about
            // 1.49999, which rounds to 1.5 mi. Below a mile the distance is shown in whole feet:
            // 500 m is 1640.42 ft, which rounds to 1640.
            if (d >= 1609.344) {
                double metersPerMile = 1609.344;
                double distanceInMiles = Math.round((d / metersPerMile) * 10.0d) / 10.0d;
                scaleValue = distanceInMiles;
                unit = "mi";
            } else {
                double distanceFeet = d * 3.2808399;
                scaleValue = Math.round(distanceFeet);
                unit = "ft";
            }
        } else {
            // From 1000 m up, km are shown to one decimal (1234 m gives 1.2 km). Below that, whole
            // metres are shown, so 999.6 m shows as 1000.0 m rather than 1.0 km.
            if (distanceMeters >= 1000.0f) {
                double rawKm = distanceMeters / 1000.0f;
                double roundedKm = Math.round(rawKm * 10.0d) / 10.0d;
                scaleValue = roundedKm;
                unit = "km";
            } else {
                double rawM = distanceMeters;
                double roundedM = Math.round(rawM);
                scaleValue = roundedM;
                unit = "m";
            }
        }
        // scaleValue is a double, so whole values print with a trailing .0, as in "1640.0 ft".
        String scaleLabel = scaleValue + " " + unit;
        Rect bounds = new Rect();
        paint.getTextBounds(scaleLabel, 0, scaleLabel.length(), bounds);
        int x0 = (getWidth() - barWidth) / 2;
        // y1 is the bar's top. The bar is tickLength tall and sits verticalPadding above
        // measuredHeight, not above getHeight().
        int y1 = measuredHeight - verticalPadding - tickLength;
        canvas.drawRect((float) x0, (float) y1, (float) (x0 + barWidth), (float) (measuredHeight - verticalPadding), paint2);
        // Each end tick is tickLength wide and rises from the bar's top by the label's height.
        canvas.drawRect((float) x0, (float) (y1 - bounds.height()), (float) (x0 + tickLength), (float) y1, paint2);
        canvas.drawRect((float) ((barWidth + x0) - tickLength), (float) (y1 - bounds.height()), (float) (barWidth + x0), (float) y1, paint2);
        // The label is centred horizontally, with its baseline textOffset above the bar's top.
        canvas.drawText(scaleLabel, (getWidth() / 2.0f) - (bounds.width() / 2.0f), (measuredHeight - verticalPadding) - textOffset - tickLength, paint);
        canvas.restore();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent's measure specs are overridden by the size fixed in the constructor.
        setMeasuredDimension(measuredWidth, measuredHeight);
    }
}
