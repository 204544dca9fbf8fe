// Not built. The SDK kind of app/commuter/ui/MessageHandler.java (an ads-SDK media codec buffer
// enqueuer merged into the class by R8), which nothing in the program reaches. Moved verbatim.
import android.media.MediaCodec;
import android.os.Bundle;
import com.google.android.gms.internal.ads.Qw;
import com.google.android.gms.internal.ads.xI;
import com.google.android.gms.internal.ads.yI;
import java.util.ArrayDeque;

        /**
         * codecBuffer stays null unless the message is type 0 or 1, and only then is a buffer
         * returned to yI.t at the end.
         */
        xI codecBuffer = null;
            default: {
                yI codec = (yI) owner;
                int msgType = message.what;
                if (msgType == 0) {
                    codecBuffer = (xI) message.obj;
                    int index = codecBuffer.a;
                    int size = codecBuffer.b;
                    long timestampUs = codecBuffer.d;
                    int flags = codecBuffer.e;
                    try {
                        // Offset is always 0; a RuntimeException is handed to Qw.p with codec.q
                        // instead of leaving the handler.
                        codec.n.queueInputBuffer(index, 0, size, timestampUs, flags);
                    } catch (RuntimeException e) {
                        Qw.p(codec.q, e);
                    }
                } else if (msgType == 1) {
                    codecBuffer = (xI) message.obj;
                    int index = codecBuffer.a;
                    MediaCodec.CryptoInfo cryptoInfo = codecBuffer.c;
                    long timestampUs = codecBuffer.d;
                    int flags = codecBuffer.e;
                    try {
                        // The secure queue call runs under the static yI.u monitor.
                        synchronized (yI.u) {
                            codec.n.queueSecureInputBuffer(index, 0, cryptoInfo, timestampUs, flags);
                        }
                    } catch (RuntimeException e) {
                        Qw.p(codec.q, e);
                    }
                } else if (msgType == 2) {
                    codec.r.c();
                } else if (msgType == 3) {
                    // Type 3 passes message.obj, cast to Bundle, to setParameters.
                    Bundle bundle = (Bundle) message.obj;
                    try {
                        codec.n.setParameters(bundle);
                    } catch (RuntimeException e) {
                        Qw.p(codec.q, e);
                    }
                } else {
                    // Any other what is reported as an IllegalStateException whose message is the
                    // number itself.
                    Qw.p(codec.q, new IllegalStateException(String.valueOf(message.what)));
                }
                // The buffer is returned even when queueing threw, since the catch blocks do not
                // leave, and the add is made under yI.t's monitor; for example, what 2 leaves
                // codecBuffer null, so nothing is added.
                if (codecBuffer != null) {
                    ArrayDeque deque = yI.t;
                    synchronized (deque) {
                        deque.add(codecBuffer);
                    }
                }
                break;
            }
