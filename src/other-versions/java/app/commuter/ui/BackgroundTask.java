/*
 * Runs one of several deferred jobs chosen by the kind field, each acting on the target and arg
 * objects stored with the task. Kinds 1 and 2 form a pair. Kind 1 fetches image data for the
 * TNPAds screen and posts a kind 2 task with the decoded bytes to the UI thread. Kind 2 then loads
 * those bytes into the screen's image view through a Glide request. The other kinds hand a result
 * or callback to library objects: finishing a scheduler job, supplying a lazy or listener
 * dependency, running work under a set thread priority and policy, and completing futures with a
 * callable's outcome.
 */
package app.commuter.ui;

import android.app.job.JobParameters;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.browser.trusted.TrustedWebActivityServiceConnectionPool;
import androidx.concurrent.futures.AbstractResolvableFuture;
import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.strictmode.FragmentStrictMode;
import androidx.fragment.app.strictmode.Violation;
import androidx.lifecycle.DispatchQueue;
import androidx.window.embedding.ExtensionEmbeddingBackend;
import androidx.window.layout.SidecarWindowBackend;
import androidx.window.layout.WindowLayoutInfo;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.talmeto.commuter.activity.TNPAds;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.Callable;

import app.ui.config.RequestBundle;
import app.version.ComponentHolder;
import inject.LazyProvider;
import inject.ListenerList;
import provider.DependencyProvider;
import tasks.CompleterHolder;
import threading.ResolvableFutureHolder;
import threading.ThreadConfig;
import work.CallableHolder;

// Kinds of src/main/java/app/commuter/ui/BackgroundTask.java that only the TNPAds screen (another
// version; nothing starts it) and SDK internals reached; the app keeps kind 0.
public final class BackgroundTask implements Runnable {
    /**
     * Dispatches on kind. A kind with no case below falls to the default, which treats target as a
     * callable holder and arg as its completer.
     */
    public final void run() {
        switch (kind) {
            // Kind 1: target is the TNPAds activity and arg is a progress bar. It looks up a file
            // name, fetches the image string for it, Base64-decodes it with default flags and
            // posts kind 2 with the resulting bytes.
            case 1: {
                ProgressBar bar = (ProgressBar) arg;
                HashMap cache = TNPAds.imageCache;
                TNPAds ads = (TNPAds) target;
                try {
                    String url = ads.fetchImageUrl(ads.fetchFileName());
                    byte[] bs = Base64.decode(url, 0);
                    // The activity may have closed while the fetch ran, so UI work is not posted
                    // to a finishing or destroyed activity.
                    if (ads.isFinishing() || ads.isDestroyed()) return;
                    ads.runOnUiThread(new BackgroundTask(2, ads, bs));
                } catch (Exception e) {
                    // A failure while fetching or decoding posts a message runnable instead of an
                    // image, again only while the activity is alive.
                    if (ads.isFinishing() || ads.isDestroyed()) return;
                    ads.runOnUiThread(new AdsToastRunnable(ads, 1));
                } finally {
                    // The finally block runs after success, failure and the early returns alike,
                    // so the progress bar runnable is posted whenever the activity is still alive.
                    if (!ads.isFinishing() && !ads.isDestroyed()) {
                        ads.runOnUiThread(new MapRunnable(bar, 2));
                    }
                }
                return;
            }
            // Kind 2 runs on the UI thread with arg holding the decoded bytes. It builds a Glide
            // request for a Drawable from those bytes and loads it into the activity's imageView.
            case 2: {
                HashMap cache = TNPAds.imageCache;
                TNPAds ads = (TNPAds) target;
                if (ads.isFinishing() || ads.isDestroyed()) return;
                com.bumptech.glide.RequestManager manager = com.bumptech.glide.Glide.a(ads).r.c(ads);
                manager.getClass();
                com.bumptech.glide.RequestBuilder builder = new com.bumptech.glide.RequestBuilder(manager.n, manager, Drawable.class, manager.o).w((byte[]) this.arg);
                // Each default option is applied only when the builder's flags lack its bit (4,
                // then 256), so an option already set on the builder is not replaced.
                if (!A.a_2.f(builder.n, 4)) {
                    k.l_2 strategy = k.l_2.b;
                    A.f_2 options = new A.f_2();
                    builder = builder.a((A.f_2) options.d(strategy));
                }
                if (!A.a_2.f(builder.n, 256)) {
                    // The shared options object is built once, stored in the static field and
                    // reused by later requests. The exception is thrown when its flags show it is
                    // already locked, as the message states.
                    if (A.f_2.D == null) {
                        A.f_2 options = new A.f_2();
                        A.f_2 options2 = (A.f_2) options.n(true);
                        if (options2.z && !options2.A_3) {
                            throw new IllegalStateException("You cannot auto lock an already locked options object, try clone() first");
                        }
                        options2.A_3 = true;
                        options2.z = true;
                        A.f_2.D = options2;
                    }
                    builder = builder.a(A.f_2.D);
                }
                // The request is locked before scale handling, and the transformations below are
                // applied to clones, so the locked request itself stays unchanged.
                com.bumptech.glide.RequestBuilder locked = (com.bumptech.glide.RequestBuilder) builder.i();
                ImageView imageView = ads.imageView;
                locked.getClass();
                E.p_2.a();
                E.h_2.b(imageView);
                A.a_2 scaled = locked;
                // Unless the request's flags carry bit 2048, a transform is chosen from the image
                // view's scale type. For example, FIT_START, FIT_CENTER and FIT_END share one
                // transform, while CENTER_INSIDE and FIT_XY share another. Any other scale type
                // keeps the locked request.
                if (!A.a_2.f(locked.n, 2048) && imageView.getScaleType() != null) {
                    switch (imageView.getScaleType()) {
                        case CENTER_CROP:
                            scaled = locked.clone().g(r.n_2.d, new r.h_2());
                            break;
                        case CENTER_INSIDE:
                            scaled = locked.clone().g(r.n_2.c, new r.i_2());
                            scaled.B = true;
                            break;
                        case FIT_CENTER:
                        case FIT_START:
                        case FIT_END:
                            scaled = locked.clone().g(r.n_2.b, new r.u());
                            scaled.B = true;
                            break;
                        case FIT_XY:
                            scaled = locked.clone().g(r.n_2.c, new r.i_2());
                            scaled.B = true;
                            break;
                        default:
                            scaled = locked;
                            break;
                    }
                }

                locked.G.c.getClass();
                Class<Bitmap> bitmapClass = Bitmap.class;
                Class requestedClass = locked.F;
                B.a_2 viewTarget;
                // The view target's second argument depends on the requested resource class: 0 for
                // Bitmap and 1 for any Drawable subtype. Any other class throws.
                if (bitmapClass.equals(requestedClass)) {
                    viewTarget = new B.a_2(imageView, 0);
                } else {
                    if (!Drawable.class.isAssignableFrom(requestedClass)) {
                        throw new IllegalArgumentException("Unhandled class: " + requestedClass + ", try .as*(Class).transcode(ResourceTranscoder)");
                    }
                    viewTarget = new B.a_2(imageView, 1);
                }
                // Starts the load into the view target, using the request chosen from the scale
                // type.
                locked.v(viewTarget, scaled);
                return;
            }
            // Kind 3 tells the job scheduler service that the job in arg is finished, passing
            // false so that the platform does not reschedule it.
            case 3: {
                int n1 = JobInfoSchedulerService.n;
                ((JobInfoSchedulerService) target).jobFinished((JobParameters) arg, false);
                return;
            }
            // Kind 4 supplies the lazy provider's dependency once only. A second call finds that
            // resolved no longer equals the unset marker, and it throws.
            case 4: {
                LazyProvider lazy = (LazyProvider) target;
                DependencyProvider dependency = (DependencyProvider) arg;
                if (lazy.resolved != LazyProvider.unset) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                RequestBundle bundle;
                // Taking the pending value and setting resolved happen together under the
                // provider's lock.
                synchronized (lazy) {
                    bundle = lazy.pending;
                    lazy.pending = null;
                    lazy.resolved = dependency;
                }
                // Calling getClass() on the taken value throws NullPointerException when nothing
                // was pending.
                bundle.getClass();
                return;
            }
            // Kind 5 adds a dependency to a listener list. While values is still null, the
            // provider itself is queued in pending. Otherwise its get() result is added at once.
            // Holding the list's lock keeps the two branches from interleaving with other code
            // that locks the list.
            case 5: {
                ListenerList list = (ListenerList) target;
                DependencyProvider dependency = (DependencyProvider) arg;
                synchronized (list) {
                    if (list.values == null) {
                        list.pending.add(dependency);
                    } else {
                        list.values.add(dependency.get());
                    }
                }
                return;
            }
            // Kind 6 runs the Runnable in arg after setting the current thread's priority and,
            // when one is given, its StrictMode thread policy. Both settings therefore apply to
            // whichever thread runs this task.
            case 6: {
                ThreadConfig config = (ThreadConfig) target;
                android.os.Process.setThreadPriority(config.priority);
                StrictMode.ThreadPolicy policy = config.policy;
                if (policy != null) StrictMode.setThreadPolicy(policy);
                ((Runnable) arg).run();
                return;
            }
            // Kind 7 completes the future held in arg with the callable's return value, or with
            // the exception the callable threw.
            case 7: {
                Callable callable = (Callable) target;
                AbstractResolvableFuture future = (ResolvableFutureHolder) ((ComponentHolder) arg).value;
                try {
                    future.set(callable.call());
                } catch (Exception e) {
                    future.setException(e);
                }
                return;
            }
            // Kinds 8 to 15 each pass target and arg to a static library method, after casting
            // them to the types that method takes.
            case 8: {
                TrustedWebActivityServiceConnectionPool.a((TrustedWebActivityServiceConnectionPool) target, (Uri) arg);
                return;
            }
            case 9: {
                ViewTransition.a((ViewTransition) target, (View[]) arg);
                return;
            }
            case 10: {
                ResourcesCompat.FontCallback.a((ResourcesCompat.FontCallback) target, (Typeface) arg);
                return;
            }
            case 11: {
                DispatchQueue.a((DispatchQueue) target, (Runnable) arg);
                return;
            }
            case 12: {
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) target, (ArrayList) arg);
                return;
            }
            case 13: {
                SidecarWindowBackend.WindowLayoutChangeCallbackWrapper.a((SidecarWindowBackend.WindowLayoutChangeCallbackWrapper) target, (WindowLayoutInfo) arg);
                return;
            }
            case 14: {
                FragmentStrictMode.b((FragmentStrictMode.Policy) target, (Violation) arg);
                return;
            }
            case 15: {
                FragmentStrictMode.a((String) target, (Violation) arg);
                return;
            }
            // The default case follows the same pattern as kind 7: the completer in arg receives
            // the holder's call() result, or the exception that call threw.
            default: {
                CompleterHolder completer = (CompleterHolder) arg;
                CallableHolder holder = (CallableHolder) target;
                try {
                    completer.setResult(holder.call());
                } catch (Exception e) {
                    completer.setException(e);
                }
            }
        }
    }
}
