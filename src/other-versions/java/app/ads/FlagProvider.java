// Not built. The SDK part of app/ads/FlagProvider.java (play-services-measurement flag lookups merged
// into the class by R8, and its thread check), which nothing in the program reaches. Moved verbatim.
package app.ads;

import app.tasks.FlagList;
import app.tasks.ValueSupplier;

import com.google.android.gms.internal.measurement.B3;
import com.google.android.gms.internal.measurement.C3;
import com.google.android.gms.internal.measurement.D3;
import com.google.android.gms.internal.measurement.E3;
import com.google.android.gms.internal.measurement.F3;
import com.google.android.gms.internal.measurement.G3;
import com.google.android.gms.internal.measurement.H3;
import com.google.android.gms.internal.measurement.I3;
import com.google.android.gms.internal.measurement.J3;
import com.google.android.gms.internal.measurement.N3;
import com.google.android.gms.internal.measurement.P3;
import com.google.android.gms.internal.measurement.R2;
import com.google.android.gms.internal.measurement.S2;
import com.google.android.gms.internal.measurement.T2;
import com.google.android.gms.internal.measurement.U2;
import com.google.android.gms.internal.measurement.V2;
import com.google.android.gms.internal.measurement.W2;
import com.google.android.gms.internal.measurement.X2;
import com.google.android.gms.internal.measurement.Z2;
import com.google.android.gms.internal.measurement.d3;
import com.google.android.gms.internal.measurement.e3;
import com.google.android.gms.internal.measurement.f3;
import com.google.android.gms.internal.measurement.f4;
import com.google.android.gms.internal.measurement.h4;
import com.google.android.gms.internal.measurement.i4;
import com.google.android.gms.internal.measurement.j3;
import com.google.android.gms.internal.measurement.j4;
import com.google.android.gms.internal.measurement.k3;
import com.google.android.gms.internal.measurement.k4;
import com.google.android.gms.internal.measurement.l3;
import com.google.android.gms.internal.measurement.m3;
import com.google.android.gms.internal.measurement.n3;
import com.google.android.gms.internal.measurement.o3;
import com.google.android.gms.internal.measurement.o4;
import com.google.android.gms.internal.measurement.p4;
import com.google.android.gms.internal.measurement.q4;
import com.google.android.gms.internal.measurement.v3;
import com.google.android.gms.internal.measurement.w3;
import com.google.android.gms.internal.measurement.x3;

import java.util.List;

/**
 * Implements ValueSupplier: getFlagValue returns one of several stored values chosen by flagId,
 * and the type of the result depends on the id.
 */
public final class FlagProvider implements ValueSupplier {
    /**
     * {@code true} if the calling thread is the main thread.
     */
    public static final boolean isMainThread() {
        // Looper.myLooper() returns null on a thread that never prepared a looper, so such a
        // thread gets false; only the thread running the main looper gets true.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    // the unused locals below are read only for their side effects (class loading and type checks)
    @Override
    public Object getFlagValue() {
        // The return type depends on flagId: Boolean for most ids, Integer for 3, 9, 15, 24 and
        // 26, String for 27 and 28, and Long for every other id, including 0, 1 and negatives.
        // Callers must cast to match.
        switch (flagId) {
            // The cast of m3.o.n.n comes before the value is read, so a field holding another type
            // throws ClassCastException before b() is called. The primitive is boxed again on
            // return, so the Object a caller receives is a Boolean.
            case 2: {
                List flagList = FlagList.flags;
                n3 flags = (n3) m3.o.n.n;
                Boolean value = (Boolean) o3.b.b();
                // Unboxing throws NullPointerException if b() returned null. The same holds in
                // every Boolean and Long case.
                return value.booleanValue();
            }
            // X2.o.get() is called only for its effect and its result is dropped. The same call
            // comes first in every Integer, String and Long case, and each of those cases reads
            // its value from Z2.
            case 3: {
                List flagList = FlagList.flags;
                X2.o.get();
                // The Long is narrowed by an int cast, which keeps only the low 32 bits:
                // 4294967301 (2^32 + 5) becomes 5. The same narrowing applies to ids 9, 15, 24 and
                // 26.
                return (int) ((Long) Z2.o0.b()).longValue();
            }
            // Cases 4 to 7, 13 and 18 to 23 have the shape of case 2: one cast of a static field
            // chain, then one b() read from a different class.
            case 4: {
                List flagList = FlagList.flags;
                I3 flags = (I3) H3.o.n.n;
                Boolean value = (Boolean) J3.a.b();
                return value.booleanValue();
            }
            case 5: {
                List flagList = FlagList.flags;
                p4 flags = (p4) o4.o.n.n;
                Boolean value = (Boolean) q4.a.b();
                return value.booleanValue();
            }
            case 6: {
                List flagList = FlagList.flags;
                k3 flags = (k3) j3.o.n.n;
                Boolean value = (Boolean) l3.a.b();
                return value.booleanValue();
            }
            case 7: {
                List flagList = FlagList.flags;
                V2 flags = (V2) U2.o.n.n;
                Boolean value = (Boolean) W2.a.b();
                return value.booleanValue();
            }
            // Cases 8 and 10 to 12 share the dropped f4.o.get() call and differ only in the h4
            // field they read: g, e, d and a.
            case 8: {
                List flagList = FlagList.flags;
                f4.o.get();
                Boolean value = (Boolean) h4.g.b();
                return value.booleanValue();
            }
            // The source is the same as in case 3 but the field is f0. A stored -1 stays -1 after
            // the int cast, while 2147483648 (2^31) comes out as -2147483648.
            case 9: {
                List flagList = FlagList.flags;
                X2.o.get();
                return (int) ((Long) Z2.f0.b()).longValue();
            }
            case 10: {
                List flagList = FlagList.flags;
                f4.o.get();
                Boolean value = (Boolean) h4.e.b();
                return value.booleanValue();
            }
            case 11: {
                List flagList = FlagList.flags;
                f4.o.get();
                Boolean value = (Boolean) h4.d.b();
                return value.booleanValue();
            }
            case 12: {
                List flagList = FlagList.flags;
                f4.o.get();
                Boolean value = (Boolean) h4.a.b();
                return value.booleanValue();
            }
            case 13: {
                // Unlike most cases, 13 and 19 to 23 do not read FlagList.flags.
                F3 flags = (F3) E3.o.n.n;
                Boolean value = (Boolean) G3.a.b();
                return value.booleanValue();
            }
            // Cases 14, 16, 17 and 25 share the dropped N3.o.get() call and read fields a, d, c
            // and g of P3.
            case 14: {
                List flagList = FlagList.flags;
                N3.o.get();
                Boolean value = (Boolean) P3.a.b();
                return value.booleanValue();
            }
            case 15: {
                List flagList = FlagList.flags;
                X2.o.get();
                return (int) ((Long) Z2.j0.b()).longValue();
            }
            case 16: {
                List flagList = FlagList.flags;
                N3.o.get();
                Boolean value = (Boolean) P3.d.b();
                return value.booleanValue();
            }
            case 17: {
                List flagList = FlagList.flags;
                N3.o.get();
                Boolean value = (Boolean) P3.c.b();
                return value.booleanValue();
            }
            case 18: {
                List flagList = FlagList.flags;
                j4 flags = (j4) i4.o.n.n;
                Boolean value = (Boolean) k4.a.b();
                return value.booleanValue();
            }
            // Cases 19 and 20 cast the same d3.o.n.n and differ only in the f3 field they read: c
            // here and a in case 20.
            case 19: {
                e3 flags = (e3) d3.o.n.n;
                Boolean value = (Boolean) f3.c.b();
                return value.booleanValue();
            }
            case 20: {
                e3 flags = (e3) d3.o.n.n;
                Boolean value = (Boolean) f3.a.b();
                return value.booleanValue();
            }
            case 21: {
                w3 flags = (w3) v3.o.n.n;
                Boolean value = (Boolean) x3.a.b();
                return value.booleanValue();
            }
            case 22: {
                S2 flags = (S2) R2.o.n.n;
                Boolean value = (Boolean) T2.a.b();
                return value.booleanValue();
            }
            case 23: {
                C3 flags = (C3) B3.o.n.n;
                Boolean value = (Boolean) D3.a.b();
                return value.booleanValue();
            }
            // Cases 3, 9, 15, 24 and 26 differ only in the Z2 field they read (o0, f0, j0, l0 and
            // p), so each one narrows its own Long.
            case 24: {
                List flagList = FlagList.flags;
                X2.o.get();
                return (int) ((Long) Z2.l0.b()).longValue();
            }
            case 25: {
                List flagList = FlagList.flags;
                N3.o.get();
                Boolean value = (Boolean) P3.g.b();
                return value.booleanValue();
            }
            case 26: {
                List flagList = FlagList.flags;
                X2.o.get();
                return (int) ((Long) Z2.p.b()).longValue();
            }
            // Cases 27 and 28 are the only cases whose result can be null, so a caller that casts
            // the result to String has to check for null.
            case 27: {
                List flagList = FlagList.flags;
                X2.o.get();
                // The cast throws ClassCastException if the stored value is not a String, while
                // null passes through unchanged.
                return (String) Z2.l.b();
            }
            case 28: {
                List flagList = FlagList.flags;
                X2.o.get();
                return (String) Z2.K.b();
            }
            // Any id not listed above lands here and yields a Long, never an Integer.
            default: {
                // Ids 0, 1, negative ids and any id above 28 all read Z2.Q rather than a field
                // chosen by the id.
                List flagList = FlagList.flags;
                X2.o.get();
                Long value = (Long) Z2.Q.b();
                return value.longValue();
            }
        }
    }
}
