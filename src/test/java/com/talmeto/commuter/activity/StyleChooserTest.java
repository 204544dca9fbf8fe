/*
 * Builds StyleChooser after setting Globals.styleNr and styleSize, clicks its buttons, and reads
 * the size label and styleIndex. Save writes the choice to Globals and to the "settings" file and
 * finishes the activity. Close finishes without changing Globals.styleNr.
 */
package com.talmeto.commuter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.talmeto.commuter.R;
import com.talmeto.commuter.model.Globals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StyleChooserTest {

    @Test
    public void buttonsStepStyleAndSizeThenSave() {
        Globals.styleNr = 0;
        Globals.styleSize = 0;
        StyleChooser chooser = Robolectric.buildActivity(StyleChooser.class).setup().get();
        ShadowLooper.idleMainLooper();
        TextView label = chooser.findViewById(R.id.size);
        assertEquals(" Standard: 0  ", label.getText().toString());

        // From index 0, bPrev wraps to 9, the last index; two bNext clicks then step 9 → 0 → 1.
        chooser.findViewById(R.id.bPrev).performClick();      // wraps to the last style
        assertEquals(9, chooser.styleIndex);
        chooser.findViewById(R.id.bNext).performClick();
        chooser.findViewById(R.id.bNext).performClick();
        chooser.findViewById(R.id.bSize).performClick();
        chooser.findViewById(R.id.bSize).performClick();
        chooser.findViewById(R.id.spw_clear).performClick();
        // After two size steps and spw_clear, the label shows style 1, Silver, with size 1.
        assertEquals(" Silver: 1  ", label.getText().toString());
        assertFalse(chooser.isFinishing());

        chooser.findViewById(R.id.bSave).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(1, Globals.styleNr);
        // The size also lands in the "settings" file; -1 as the default makes a missing key fail
        // the check.
        assertEquals(1, chooser.getSharedPreferences("settings", 0).getInt("styleSize", -1));
    }

    @Test
    public void closeLeavesTheSavedStyle() {
        Globals.styleNr = 2;
        Globals.styleSize = 3;
        StyleChooser chooser = Robolectric.buildActivity(StyleChooser.class).setup().get();
        ShadowLooper.idleMainLooper();
        // One bNext then close: the stored style stays 2.
        chooser.findViewById(R.id.bNext).performClick();
        chooser.findViewById(R.id.spw_close).performClick();
        assertTrue(chooser.isFinishing());
        assertEquals(2, Globals.styleNr);
    }
}
