package app.commuter.ui;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * Applies system window insets plus fixed offsets to a view.
 * <p>
 * Kind 0 sets the view's margins from the system bar insets; any other kind sets
 * its padding from the system bar and display cutout insets, keeping the top offset as is.
 */
public final class PaddingInsetsListener implements OnApplyWindowInsetsListener {
    public final int leftPadding;
    public final int topPadding;
    public final int rightPadding;
    public final int bottomPadding;
    public final int kind;

    public PaddingInsetsListener(int left, int top, int right, int bottom, int type) {
        this.kind = type;
        this.leftPadding = left;
        this.topPadding = top;
        this.rightPadding = right;
        this.bottomPadding = bottom;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets systemBars;
        switch (this.kind) {
            // Sets all four margins from system bar insets only, then consumes the insets.
            case 0:
                systemBars = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
                ViewGroup.MarginLayoutParams lLayoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
                lLayoutParams.leftMargin = this.leftPadding + systemBars.left;
                lLayoutParams.topMargin = this.topPadding + systemBars.top;
                lLayoutParams.rightMargin = this.rightPadding + systemBars.right;
                lLayoutParams.bottomMargin = this.bottomPadding + systemBars.bottom;
                view.setLayoutParams(lLayoutParams);
                return WindowInsetsCompat.CONSUMED;

            default:
                Insets systemBars2 = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.displayCutout());
                // The top uses only its fixed offset, ignoring the top inset. For example, bottom
                // 8 plus a 48 navigation bar gives 56.
                view.setPadding(this.leftPadding + systemBars2.left, this.topPadding, this.rightPadding + systemBars2.right, this.bottomPadding + systemBars2.bottom);
                // Returns the insets unconsumed so child views still receive them.
                return windowInsetsCompat;
        }
    }
}
