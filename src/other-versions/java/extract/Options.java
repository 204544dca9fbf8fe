/*
 * Holds an enabled flag and an int of flags, taken either directly or from a TextExtractor's
 * count. The method b writes both into a new K7 and stores that K7 on the given W7.
 */
package extract;

import com.google.android.gms.internal.ads.DD;
import com.google.android.gms.internal.ads.K7;
import com.google.android.gms.internal.ads.T6;
import com.google.android.gms.internal.ads.W7;
import com.google.android.gms.internal.ads.Wg;
import com.google.android.gms.internal.ads.X7;

public final class Options implements T6 {
    public final boolean enabled;
    public final int flags;

    public Options(boolean enabled, TextExtractor extractor) {
        this.enabled = enabled;
        this.flags = extractor.count;
    }

    public Options(boolean enabled, int flags) {
        this.enabled = enabled;
        this.flags = flags;
    }

    /**
     * enabled is written only when it differs from what y() reports, while flags is written on
     * every call. Each write into dd.o is preceded by dd.e().
     */
    public final void b(W7 w7) {
        int i = Wg.o0;
        DD dd = K7.x();
        boolean y = ((K7) dd.o).y();
        boolean z = this.enabled;
        if (y != z) {
            dd.e();
            K7.z((K7) dd.o, z);
        }

        dd.e();
        K7.A((K7) dd.o, this.flags);

        K7 k7 = (K7) dd.c();
        w7.e();
        X7.F((X7) w7.o, k7);
    }
}
