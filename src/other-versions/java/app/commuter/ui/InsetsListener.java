package app.commuter.ui;

import androidx.core.view.accessibility.AccessibilityViewCommand;

import com.google.android.material.sidesheet.SideSheetBehavior;

// The Material side-sheet accessibility lambda merged into src/main/java/app/commuter/ui/InsetsListener.java
// (SDK internal; nothing in the app builds it with a SideSheetBehavior).
public final class InsetsListener implements OnApplyWindowInsetsListener, AccessibilityViewCommand {
    public InsetsListener(SideSheetBehavior behavior, int padding) {
        this.target = behavior;
        this.extraBottomPadding = padding;
    }

    @Override
    public boolean perform(View view, AccessibilityViewCommand.CommandArguments commandArguments) {
        return SideSheetBehavior.a((SideSheetBehavior) this.target, this.extraBottomPadding, view, commandArguments);
    }
}
