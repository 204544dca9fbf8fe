package app.commuter.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Applies system window insets to the left and right layout margins of a view.
 * <p>
 * It uses insets for system bars and display cutouts, plus fixed offsets.
 */
public final class MarginInsetsListener implements OnApplyWindowInsetsListener {
    public final int leftOffset;
    public final int rightOffset;

    public MarginInsetsListener(int left, int right) {
        this.leftOffset = left;
        this.rightOffset = right;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        // Display cutouts are included so a side notch cannot cover the view.
        Insets systemBars = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Only horizontal margins change. For example, offset 16 plus inset 24 gives 40; top and
        // bottom stay as set.
        marginLayoutParams.leftMargin = this.leftOffset + systemBars.left;

        marginLayoutParams.rightMargin = this.rightOffset + systemBars.right;
        view.setLayoutParams(marginLayoutParams);
        // CONSUMED stops the insets from reaching child views.
        return WindowInsetsCompat.CONSUMED;
    }
}
