// Not built. The kinds of app/commuter/ui/MapRunnable.java that nothing in the program reaches: 1-2
// serve the house-ad screen TNPAds (missing, never started), 3-default are SDK lambdas (Firebase
// tasks and messaging, constraintlayout, material). Moved here verbatim with their imports.
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.constraintlayout.helper.widget.Carousel;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.datepicker.DateSelector;

import executors.TaskExecutor;
import mapcore.GoogleMapHandle;
import mapobjects.MapStyle;
import messaging.IntentRequest;
import prefs.PreferencesQueue;
import tasks.TaskHolder;

import java.net.HttpURLConnection;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Iterator;


            case 1:
                HashMap cache = TNPAds.imageCache;
                HttpURLConnection connection = (HttpURLConnection) this.target;
                /**
                 * A null connection is skipped; otherwise it is disconnected.
                 */
                if (connection != null) {
                    connection.disconnect();
                    break;
                }
                break;

            case 2:
                TNPAds.hideProgressBar((ProgressBar) this.target);
                break;

            case 3:
                TaskHolder holder = (TaskHolder) this.target;
                /**
                 * getClass() only makes a null holder throw NullPointerException here, before any
                 * task is built.
                 */
                holder.getClass();
                /**
                 * The DeferredTask with code 7 runs on holder.executor rather than on the current
                 * thread.
                 */
                DeferredTask task = new DeferredTask(holder, 7);
                ((TaskExecutor) holder.executor).execute(task);
                break;

            case 4:
                /**
                 * Cases 4 to 8 each pass target, cast to the type the call needs, to a single
                 * call; a target of another type throws ClassCastException.
                 */
                Carousel.a((Carousel) this.target);
                break;

            case 5:
                BottomAppBar.a((View) this.target);
                break;

            case 6:
                CarouselLayoutManager.a((CarouselLayoutManager) this.target);
                break;

            case 7:
                DateSelector.a((EditText) this.target);
                break;

            case 8:
                MaterialBackOrchestrator materialBackOrchestrator = (MaterialBackOrchestrator) this.target;
                materialBackOrchestrator.startListeningForBackCallbacksWithPriorityOverlay();
                break;

            case 9:
                /**
                 * Case 9 holds the monitor of queue.items while joining, so code that locks the
                 * same deque cannot change it mid-iteration.
                 */
                PreferencesQueue queue = (PreferencesQueue) this.target;
                ArrayDeque arrayDeque = (ArrayDeque) queue.items;
                synchronized (arrayDeque) {
                    SharedPreferences sharedPreferences = (SharedPreferences) queue.preferences;
                    String str = (String) queue.queueName;
                    StringBuilder sb = new StringBuilder();
                    Iterator it = ((ArrayDeque) queue.items).iterator();
                    while (it.hasNext()) {
                        // Every item is followed by the separator, so the stored string ends with
                        // one: items a and b with separator , give a,b,.
                        sb.append((String) it.next()).append((String) queue.separator);
                    }
                    // commit writes synchronously, and it still runs inside the lock.
                    sharedPreferences.edit().putString(str, sb.toString()).commit();
                }
                break;

            default:
                IntentRequest request = (IntentRequest) this.target;
                /**
                 * The warning includes the intent's action; request.result is then completed with
                 * null.
                 */
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.intent.getAction() + " finishing.");
                request.result.trySetResult(null);
                break;

