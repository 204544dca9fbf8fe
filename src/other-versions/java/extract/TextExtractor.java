/*
 * Plays one of several unrelated roles, chosen by the constructor and recorded in kind, and all
 * roles share the untyped fields count, payload and extra. Each method casts those fields to the
 * types one particular constructor stored, so a method works only on an instance built for it. The
 * roles are pair building with put and the build methods, a cursor lookup over a SparseArray,
 * typed SharedPreferences reads, a capped queue, a text buffer for toString, and two position
 * searches in c. Calling a method on an instance of the wrong layout fails at one of those casts.
 */
package extract;

import app.feeds.HtmlTextExtractor;

import checks.EntryChecks;

import collect.CompactMap;
import collect.PendingError;

import consent.PermissionDialogListener;

import events.Callback;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.util.SparseArray;

import androidx.collection.ArrayMap;

import com.google.android.gms.ads.internal.util.client.zzm;
import com.google.android.gms.ads.internal.zzu;
import com.google.android.gms.internal.ads.Bv;
import com.google.android.gms.internal.ads.Cj;
import com.google.android.gms.internal.ads.Es;
import com.google.android.gms.internal.ads.Fj;
import com.google.android.gms.internal.ads.Fx;
import com.google.android.gms.internal.ads.Kx;
import com.google.android.gms.internal.ads.P_2;
import com.google.android.gms.internal.ads.QG;
import com.google.android.gms.internal.ads.Q_2;
import com.google.android.gms.internal.ads.Qw;
import com.google.android.gms.internal.ads.S_2;
import com.google.android.gms.internal.ads.U_2;
import com.google.android.gms.internal.ads.c9;
import com.google.android.gms.internal.ads.dx;
import com.google.android.gms.internal.ads.e0_2;
import com.google.android.gms.internal.ads.g0_2;
import com.google.android.gms.internal.ads.h8;
import com.google.android.gms.internal.ads.hx;
import com.google.android.gms.internal.ads.ig;
import com.google.android.gms.internal.ads.kx;
import com.google.android.gms.internal.ads.l6;
import com.google.android.gms.internal.ads.lx;
import com.google.android.gms.internal.ads.mJ;
import com.google.android.gms.internal.ads.rH;
import com.google.android.gms.internal.ads.tH;
import com.google.android.gms.internal.ads.vH;
import com.google.android.gms.internal.ads.zH;
import com.google.android.gms.internal.ads.zi;
import com.google.android.gms.internal.measurement.D1_2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;
import org.jsoup.select.NodeVisitor;

import sizing.Growth;

public class TextExtractor implements NodeVisitor, Q_2, Es {
    /**
     * Set once by the constructor, and c, zzb and toString branch on it. The fixed constructors
     * use 0, 1, 4, 5, 6, 8, 9, 11 and 12, while the (char,int), (int,int) and (int,byte)
     * constructors take the value from the caller.
     */
    public final int kind;
    /**
     * Its meaning depends on the layout. It is the pair count for the array builders, the cursor
     * for the SparseArray lookup (-1 before first use), the type code for preference reads, the
     * next sequence number for the queue, the id matched in findSyncPosition, and the reason
     * passed on by zza.
     */
    public int count;
    public Object extra;
    public Object payload;

    /**
     * Leaves count at 0 and payload and extra null; the char argument is not stored.
     */
    public TextExtractor(char discriminator, int kind) {
        this.kind = kind;
    }

    /**
     * Layout used by zza: payload and extra hold the previous and current values, and count holds
     * the reason code.
     */
    public TextExtractor(int count, zi payload, zi extra) {
        this.kind = 11;
        this.count = count;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Layout for the kind 4 search in c. count is the 16-bit id that findSyncPosition matches, and
     * extra starts as a fresh e0_2.
     */
    public TextExtractor(g0_2 payload, int defaultMinLoadableRetryCount) {
        this.kind = 4;
        this.payload = payload;
        this.count = defaultMinLoadableRetryCount;
        this.extra = new e0_2();
    }

    public TextExtractor(D1_2 extra, byte[] payload) {
        this.kind = 8;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * Layout for getPreferenceValue and build: payload is the key and extra the default. count is
     * the type code: 1 boolean, 2 long, 3 double, and anything else string.
     */
    public TextExtractor(Object extra, String payload, int count) {
        kind = 9;
        this.payload = payload;
        this.extra = extra;
        this.count = count;
    }

    /**
     * Layout for the default branch of c and for zzb. count is handed to S_2.x for every
     * candidate, payload converts the values found, and extra starts as a new Bv that c fills with
     * the bytes it reads.
     */
    public TextExtractor(int count, hx payload) {
        this.kind = 5;
        this.count = count;
        this.payload = payload;
        this.extra = new Bv();
    }

    /**
     * The count and payload parameters are ignored and count takes totalUnits. A null list becomes
     * the empty list; otherwise a read-only wrapper is stored, so later edits to _types still show
     * through it.
     */
    public TextExtractor(int count, String payload, int totalUnits, ArrayList _types, byte[] obb) {
        this.kind = 6;
        this.count = totalUnits;
        this.payload = _types == null ? Collections.EMPTY_LIST : Collections.unmodifiableList(_types);
        this.extra = obb;
    }

    /**
     * Sets up the pair array used by put, putAll and the build methods, with keys in even slots
     * and values in odd ones. For example, count 3 gives 6 slots. Both branches allocate the same
     * size, and both start with no pairs.
     */
    public TextExtractor(int count, int i) {

        this.kind = i;
        switch (i) {
            case 10:
                this.payload = new Object[count + count];
                this.count = 0;
                break;
            default:
                this.payload = new Object[count * 2];
                this.count = 0;
                break;
        }

    }

    /**
     * Kind 7 gets a plain lock object and an empty list for enqueue and removeDuplicate. Any other
     * kind gets a synchronized ArrayMap instead.
     */
    public TextExtractor(int i, byte b) {
        this.kind = i;
        switch (i) {
            case 7:
                this.payload = new Object();
                this.extra = new LinkedList();
                break;
            default:
                this.payload = Collections.synchronizedMap(new ArrayMap());
                this.count = 0;
                break;
        }
    }

    /**
     * Layout for buildOptions: payload collects ids, and extra keeps the application context
     * rather than the context passed in.
     */
    public TextExtractor(Context context) {
        this.kind = 0;
        this.payload = new ArrayList();
        this.count = 0;
        this.extra = context.getApplicationContext();
    }

    /**
     * Kind 1 layout, in which toString returns the text gathered in the StringBuilder; the
     * extractor is kept in extra.
     */
    public TextExtractor(HtmlTextExtractor extractor) {
        this.kind = 1;
        this.extra = extractor;
        count = 0;
        payload = new StringBuilder();
    }

    /**
     * Layout for findValue; count -1 marks a cursor that has not been placed yet.
     */
    public TextExtractor(vH source) {
        this.kind = 12;
        this.payload = new SparseArray();
        this.extra = source;
        this.count = -1;
    }


    /**
     * Type code 1 makes getPreferenceValue read a boolean under key k.
     */
    public static TextExtractor ofBoolean(String k, boolean v) {
        return new TextExtractor(Boolean.valueOf(v), k, 1);
    }

    /**
     * Type code 2 makes getPreferenceValue read a long. It also gives build the Long that it
     * unboxes from extra.
     */
    public static TextExtractor ofLong(long v, String k) {
        return new TextExtractor(Long.valueOf(v), k, 2);
    }

    /**
     * Needs the kind 0 layout. The result is enabled when PermissionDialogListener.isEnabled() is
     * true, or when the id for the stored context is in the payload list; the list is consulted
     * only if the first test fails. Passing this makes Options take count as its flags.
     */
    public Options buildOptions() {
        boolean enabled = PermissionDialogListener.isEnabled() || ((ArrayList) payload).contains(PermissionDialogListener.getId((Context) extra));
        return new Options(enabled, this);
    }

    private void noOp() {}

    /**
     * The first argument of the returned P_2 is a code. It is 0 when j is bracketed, -1 when j
     * lies before what was found, and -2 when j lies after it. Kind 4 compares two results of
     * findSyncPosition, and every other kind scans a block of read bytes.
     */
    public P_2 c(U_2 input, long j) {

        switch (kind) {
            case 4:
                g0_2 stream = (g0_2) this.payload;
                int j2 = stream.c;
                long position = input.q;
                // Each search moves the input, so the zze() call right after a search gives the
                // offset the search reached.
                long firstSyncPosition = findSyncPosition(input);
                long firstSyncPosition2 = input.zze();

                // Skips 6 bytes, or stream.c bytes if that is larger, so the second search starts
                // beyond the first one; for c = 4 the skip is 6.
                input.d(Math.max(6, j2), false);

                long secondSyncPosition = findSyncPosition(input);
                long secondSyncPosition1 = input.zze();

                // Example with a first result of 100 and a second of 300. j = 200 gives code 0 at
                // the offset after the first search, j = 350 gives -2 with 300, and j = 50 gives
                // -1 with 100 and the starting position.
                if (firstSyncPosition <= j && secondSyncPosition > j) {
                    return new P_2(0, -9223372036854775807L, firstSyncPosition2);
                } else if (secondSyncPosition <= j) {
                    return new P_2(-2, secondSyncPosition, secondSyncPosition1);
                } else {
                    return new P_2(-1, firstSyncPosition, position);
                }
            default:
                long secondPosition = input.q;
                // Reads at most 112800 bytes, or fewer when input.p - q is smaller, into the array
                // of the Bv held in extra.
                int bytesToSearch = (int) Math.min(112800L, input.p - secondPosition);
                Bv timestampSearchBytes = (Bv) this.extra;
                Bv buffer = timestampSearchBytes;
                buffer.f(bytesToSearch);
                input.f(buffer.a, 0, bytesToSearch, false);
                long limit = buffer.c;
                long skipSize = -1L;
                long timestamp = -9223372036854775807L;
                long skipSize2 = -1L;
                // Each pass needs at least 188 unread bytes. The inner scan moves to the next byte
                // equal to 71, and the 188-byte span starting there must end inside the bytes
                // read, or the loop stops.
                while (buffer.n() >= 188) {
                    byte[] data = buffer.a;
                    int currentPos = buffer.b;
                    while (currentPos < limit && data[currentPos] != 71) {
                        currentPos += 1;
                    }
                    long currentPos2 = currentPos;
                    long tsPacketEnd = currentPos2 + 188;
                    if (tsPacketEnd > limit)
                        break;

                    // S_2.x returns -9223372036854775807L when it finds no value here. The same
                    // sentinel marks timestamp as not yet set.
                    long pcrValue = S_2.x(buffer, (int) currentPos2, count);
                    if (pcrValue != -9223372036854775807L) {
                        hx tp = (hx) this.payload;
                        long pcrTimeUs = tp.b(pcrValue);
                        // A value past j ends the search. With no earlier value the code is -1 and
                        // carries this value; otherwise the code is 0 at the offset of the last
                        // value below j.
                        if (pcrTimeUs > j) {
                            if (timestamp == -9223372036854775807L) {
                                return new P_2(-1, pcrTimeUs, secondPosition);
                            }
                            return new P_2(0, -9223372036854775807L, secondPosition + skipSize2);
                        } else if (100000 + pcrTimeUs > j) {
                            return new P_2(0, -9223372036854775807L, secondPosition + currentPos2);
                        }

                        // Keeps the latest value below j and its buffer offset for the branches
                        // above and for the result after the loop.
                        timestamp = pcrTimeUs;
                        skipSize2 = currentPos2;
                    }

                    // Moves the read pointer past this span, so the next pass searches after it.
                    buffer.i((int) tsPacketEnd);
                    skipSize = tsPacketEnd;
                }

                // When every value was below j, code -2 reports the last value and the offset
                // after the last span. When no value was found at all, P_2.d is returned.
                if (timestamp != -9223372036854775807L) {
                    return new P_2(-2, timestamp, secondPosition + skipSize);
                } else {
                    return P_2.d;
                }
        }
    }

    /**
     * Type code 4 falls through to the string branch of getPreferenceValue.
     */
    public static TextExtractor ofString(String key, String str) {
        return new TextExtractor(str, key, 4);
    }

    /**
     * Requires payload to be a String and extra a non-null Long, as ofLong sets them, because
     * extra is unboxed here. count is passed to the Callback unchanged.
     */
    public Callback build() {
        String missing = "";
        if (!missing.isEmpty()) {
            String it = "Missing required properties:";
            String pre24Holder = it.concat(missing);
            throw new IllegalStateException(pre24Holder);
        }
        String str = (String) payload;
        long callbackThreadId = (Long) extra;
        int i = count;
        return new Callback(i, callbackThreadId, str);
    }

    /**
     * Needs the pair layout. A PendingError in extra stops the build before it starts.
     * CompactMap.create receives this builder, so extra is checked again afterwards, and an error
     * present then is thrown instead of returning the map.
     */
    public CompactMap buildImmutableMap() {
        if (this.extra != null) {
            throw ((PendingError) extra).toException();
        }
        CompactMap create = CompactMap.create(count, (Object[]) payload, this);
        if (this.extra != null) {
            throw ((PendingError) extra).toException();
        }
        return create;
    }

    /**
     * Appends one pair at the end. Example: with count 3 and 6 slots, the new pair needs 8 slots,
     * so the array grows to the size Growth.expand gives for 6 and 8 before slots 6 and 7 are
     * written.
     */
    public void put(Object other, Object obj) {
        int i;
        int i2;
        i = count + 1;
        i2 = i * 2;
        Object[] objArr = (Object[]) payload;
        if (i2 > objArr.length) {
            payload = Arrays.copyOf(objArr, Growth.expand(objArr.length, i2));
        }
        // The check runs before the write, and count advances only after both slots are set.
        EntryChecks.check(other, obj);
        ((Object[]) payload)[count * 2] = other;
        ((Object[]) payload)[(count * 2) + 1] = obj;
        count = i;
        return;
    }

    /**
     * Grows the array once for all entries, then adds them one by one through put. With count 2
     * and three entries, the array must hold 10 slots. Duplicate keys are appended rather than
     * merged, and every element must be a Map.Entry.
     */
    public void putAll(Collection values) {
        if (values instanceof Collection) {
            Collection f = (Collection) values;
            int size = count + f.size();
            int size2 = size * 2;
            Object[] payloadObjs = (Object[]) payload;
            if (size2 > payloadObjs.length) {
                payload = Arrays.copyOf(payloadObjs, Growth.expand(payloadObjs.length, size2));
            }
        }

        for (Object i : (Collection<Object>) values) {
            Map.Entry<Object,Object> o = (Map.Entry) i;
            put(o.getKey(), o.getValue());
        }
    }

    /**
     * Maps count 2 to 2048, count 3 to 512, and every other value to 0.
     */
    public int getFlags() {
        switch (this.count) {
            case 2:
                return 2048;
            case 3:
                return 512;
            default:
                return 0;
        }
    }


    /**
     * Returns the value whose key is the largest key not above i, or the first value when i is
     * below every key. The cursor stays in count between calls, so lookups close to the last one
     * move only a few steps. At least one entry is needed, because valueAt(count) is read in every
     * case.
     */
    public Object findValue(int i) {
        int i2;
        if (count == -1) {
            count = 0;
        }

        // Moves back while i is below the key at the cursor. With keys 0, 10, 20, cursor 2 and i =
        // 5, the cursor steps to 1 and then to 0.
        if (count > 0 && i < ((SparseArray) payload).keyAt(count)) {
            i2 = count - 1;
            count = i2;

            while (count > 0 && i < ((SparseArray) payload).keyAt(count)) {
                i2 = count - 1;
                count = i2;
            }
        } else {
            // Moves forward while the next key is not above i. From cursor 0 with i = 15 and keys
            // 0, 10, 20, the cursor moves to 1 and stops there because 20 is above 15.
            for (i2 = count; i2 < ((SparseArray) payload).size() - 1; i2 = count = i2 + 1) {
                if (i < ((SparseArray) payload).keyAt(i2 + 1)) {
                    break;
                }
            }
        }
        return ((SparseArray) payload).valueAt(count);
    }

    /**
     * Does the same append as put, but grows through dx.d and checks through Qw.x. The slot index
     * is read from count after the check.
     */
    public void putChecked(Object other, Object obj) {

        int i;
        int i3;
        i = count + 1;
        Object[] objArr = (Object[]) payload;
        i3 = objArr.length;
        if ((i + i) > i3) {
            payload = Arrays.copyOf((Object[]) objArr, dx.d(i3, (i + i)));
        }
        Qw.x(other, obj);
        i = count;
        ((Object[]) payload)[i + i] = other;
        ((Object[]) payload)[(i + i) + 1] = obj;
        count = i + 1;
        return;
    }

    /**
     * Holds the payload lock for the whole update. A queue of 10 or more drops its oldest entry
     * first, so a queue filled only here stays at 10 entries or fewer.
     */
    public void enqueue(l6 item) {
        synchronized(payload) {
            if(((LinkedList)extra).size() >= 10) {
                zzm.zze("Queue is full, current size = " + ((LinkedList) extra).size());
                ((LinkedList)extra).remove(0);
            }


            // Each item gets the next sequence number, and count then increases by one.
            item.l = count++;

            synchronized(item.g) {
                // Under item.g, n becomes item.b when d_2 is set, and l * b + k * a otherwise;
                // item.n is raised to n only if n is larger. For l = 2, b = 3, k = 4 and a = 5
                // that gives 26.
                int n = item.k;
                int n2 = item.l;
                if (item.d_2) {
                    n = item.b;
                }
                else {
                    n = n2 * item.b + n * item.a;
                }
                if (n > item.n) {
                    item.n = n;
                }
            }

            ((LinkedList)extra).add(item);
        }
    }

    /**
     * Steps one byte at a time until it is within 6 bytes of input.p or S_2.L accepts a candidate.
     * A candidate is two bytes read big-endian that equal count; for example, bytes 0x01 0x02 give
     * 258. The result is tsPayloadReader.j when the end was reached, after skipping to the end,
     * and timestampAdjuster.a otherwise.
     */
    public long findSyncPosition(U_2 input) {
        long length;
        long j;
        e0_2 timestampAdjuster;
        g0_2 tsPayloadReader;
        while (true) {
            long zze = input.zze();
            length = input.p;
            timestampAdjuster = (e0_2) this.extra;
            tsPayloadReader = (g0_2) payload;
            if (zze >= length + -6) {
                break;
            }
            j = input.zze();
            byte[] data = new byte[2];
            input.f(data, 0, 2, false);

            int peekedId = (data[0] & 0xFF) << 8 | (data[1] & 0xFF);
            int i3 = count;
            if (peekedId == i3) {
                Bv pmtScratch = new Bv(16);
                System.arraycopy(data, 0, pmtScratch.a, 0, 2);
                byte[] scratchData = pmtScratch.a;

                // peek up to 14 more bytes after the two already read
                int totalInSection = 0;
                // When no bytes remain between s and t, k is asked for more, and a -1 result ends
                // the loop early with fewer than 14 bytes collected.
                while (totalInSection < 14) {
                    int offset = 2 + totalInSection;
                    int limit = 14 - totalInSection;
                    input.l(limit);
                    int bytesInBuffer = input.t - input.s;
                    int bytesPeeked;
                    if (bytesInBuffer == 0) {
                        bytesPeeked = input.k(input.r, input.s, limit, 0, true);
                        if (bytesPeeked == -1) {
                            break;
                        }
                        input.t += bytesPeeked;
                    } else {
                        bytesPeeked = Math.min(limit, bytesInBuffer);
                    }

                    System.arraycopy(input.r, input.s, scratchData, offset, bytesPeeked);
                    input.s += bytesPeeked;
                    totalInSection += bytesPeeked;
                }

                // h receives the number of bytes actually collected. s is then reset and the input
                // is moved by the distance from q to j, which is the offset saved before the
                // two-byte read.
                pmtScratch.h(totalInSection);
                input.s = 0;
                input.d((int) (j - input.q), false);

                if (S_2.L(pmtScratch, tsPayloadReader, i3, timestampAdjuster)) {
                    break;
                }
            } else {
                input.s = 0;
                input.d((int) (j - input.q), false);
            }

            // Advancing by a single byte after each rejected candidate makes the search test every
            // offset.
            input.d(1, false);
        }

        // Within 6 bytes of the end no candidate was accepted, so the remaining bytes are skipped
        // and the reader's j is returned.
        if (input.zze() >= length + -6) {
            input.d((int) (length - input.zze()), false);
            return tsPayloadReader.j;
        }

        return timestampAdjuster.a;
    }

    /**
     * Uses the same two-step check as buildImmutableMap, with lx as the recorded error and Fx.c as
     * the builder.
     */
    public Fx buildResult() {
        Fx of;
        if (extra != null) {
            throw ((lx) extra).a();
        }

        of = Fx.c(count, (Object[]) payload, this);
        if (extra != null) {
            throw ((lx) extra).a();
        }

        return of;
    }

    /**
     * Under the payload lock, removes at most the first other entry that matches pair. Entries
     * match on field o when zzP() is false, and on field q when zzP() is true and zzQ() false.
     * When both are true nothing is removed. pair itself is skipped because equal entries are
     * excluded.
     */
    public void removeDuplicate(l6 pair) {
        synchronized (payload) {
            Iterator iterator = ((LinkedList)extra).iterator();
            l6 other;
            while (iterator.hasNext()) {
                other = (l6) iterator.next();
                if (!zzu.zzo().d().zzP()) {
                    if(!pair.equals(other) && other.o.equals(pair.o)) {
                        iterator.remove();
                        return;
                    }
                } else {
                    if(!zzu.zzo().d().zzQ() && !pair.equals(other)) {
                        if (other.q.equals(pair.q)) {
                            iterator.remove();
                            return;
                        }
                    }
                    else {
                        continue;
                    }
                }
            }
            return;
        }
    }

    /**
     * If c9.a holds nothing, the default in extra is returned, unless c9.b is set, in which case a
     * ClassCastException is thrown. Otherwise the key in payload is read with the type that count
     * selects.
     */
    public Object getPreferenceValue() {
        String s = (String) payload;
        Object defaultValue = extra;
        h8 prefsHolder = (h8) c9.a.get();
        if (prefsHolder == null) {
            if (c9.b.get() != null) {
                throw new ClassCastException();
            }
            return defaultValue;
        }
        int i = count - 1;
        String s2 = s;
        SharedPreferences sharedPreferences = prefsHolder.a;
        // Type code 1: if the value was stored as a string, it is read back and parsed, so a
        // stored "true" still gives true.
        if (i == 0) {
            boolean boolValue = (boolean) defaultValue;
            try {
                return sharedPreferences.getBoolean(s2, boolValue);
            } catch (ClassCastException e) {
                return Boolean.valueOf(sharedPreferences.getString(s2, String.valueOf(boolValue)));
            }
        } else if (i == 1) {
            // Type code 2: a value stored as an int is widened. ofLong(5, k) over a stored int 7
            // returns 7L, and the default is cut to int for that read.
            long x = (Long) defaultValue;
            try {
                return sharedPreferences.getLong(s2, x);
            } catch (ClassCastException e2) {
                return (long) sharedPreferences.getInt(s2, (int) x);
            }
        } else if (i != 2) {
            return sharedPreferences.getString(s2, (String) defaultValue);
        } else {
            double doubleValue = (Double) defaultValue;
            try {
                return (double) sharedPreferences.getFloat(s2, (float) doubleValue);
            } catch (ClassCastException e3) {
                return Double.valueOf(sharedPreferences.getString(s2, String.valueOf(doubleValue)));
            }
        }
    }


    /**
     * Needs the kind 11 layout. A reason of 1 clears target.v first. holder.q is then rebuilt from
     * target.t and the holder's fields, and event 11 is sent with the reason and the previous and
     * current values.
     */
    public void zza(Object obj) {
        zH target = (zH) obj;
        int i = QG.h0;
        zi previous = (zi) this.payload;
        zi current = (zi) this.extra;
        int reason = this.count;
        if (reason == 1) {
            target.v = false;
            reason = 1;
        }
        rH state = target.t;
        Cj holder = target.q;
        holder.q = Cj.o(state, (kx) holder.o, (mJ) holder.r, (Fj) holder.n);
        tH event = target.b();
        target.d(event, 11, new ig(event, reason, previous, current));
    }

    /**
     * Kind 4 does nothing. Every other kind writes Kx.f at offset 0 of the Bv in extra, so it
     * needs the kind 5 layout.
     */
    public void zzb() {
        switch (this.kind) {
            case 4:
                return;
            default:
                byte[] bytes = Kx.f;
                ((Bv) this.extra).g(0, bytes);
                return;
        }
    }

    /**
     * Kind 1 returns the text collected so far; other kinds fall back to Object.toString.
     */
    public String toString() {
        switch (this.kind) {
            case 1:
                return ((StringBuilder) payload).toString();
            default:
                return super.toString();
        }
    }
}
