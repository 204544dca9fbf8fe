/*
 * Handles the privacy settings menu item. It looks up the form loader and consent status from the
 * app's consent component and shows the privacy options form when a consent response exists.
 * Otherwise it reports an error code to the callback and may start a background retry of the
 * consent info request. Every error reaches the callback through a post to the main-thread
 * handler, so the callback runs after this method has returned.
 */
package com.talmeto.commuter.activity;

import work.DeferredTask;

import callbacks.ConsentAction;

import consent.BackgroundExecutor;
import consent.ConsentComponent;
import consent.FormErrorTask;
import consent.FormLoader;
import consent.LazyProvider;
import consent.MainThread;
import consent.RetryListener;
import tasks.LoaderTask;

// The inlined UMP UserMessagingPlatform.showPrivacyOptionsForm of
// src/main/java/com/talmeto/commuter/activity/SuperMainActivity.java (SDK internals; the app now
// calls the stand-in's PrivacyForm.showPrivacyOptionsForm(this, callback)).
public class SuperMainActivity extends AppCompatActivity {

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.privacy_settings: {
                FormLoader formLoader = (FormLoader) ((LazyProvider) ConsentComponent.get(this).formLoaderProvider).get();
                MainThread.ensure();
                ConsentStatus consentInfo = (ConsentStatus) ((LazyProvider) ConsentComponent.get(this).consentInfoProvider).get();
                // Without consent status the callback gets code 0 and nothing else happens.
                if (consentInfo == null) {
                    MainThread.handler.post(new FormErrorTask(callback, 0));
                    return true;
                }
                // A stored response or privacy status 2 leads on toward the form; status 2 itself
                // is reported as code 2 before any form is shown, and a missing loaded form is
                // reported as code 3.
                if (consentInfo.state.response.get() != null || consentInfo.getPrivacyOptionsStatus() == 2) {
                    if (consentInfo.getPrivacyOptionsStatus() == 2) {
                        MainThread.handler.post(new FormErrorTask(callback, 2));
                        return true;
                    }
                    PrivacyForm form = (PrivacyForm) formLoader.formRef.get();
                    if (form == null) {
                        MainThread.handler.post(new FormErrorTask(callback, 3));
                        return true;
                    }
                    form.show(this, callback);
                    // Once the form is shown, a LoaderTask of kind 4 is queued on the loader's
                    // executor.
                    formLoader.executor.execute(new LoaderTask(formLoader, 4));
                    return true;
                }
                // With no response the callback gets code 1, even when a retry is started next.
                MainThread.handler.post(new FormErrorTask(callback, 1));
                // Retry the consent info request unless one is already running
                if (consentInfo.isUpdateCalled()) {
                    boolean retryRunning;
                    synchronized (consentInfo.lock) {
                        retryRunning = consentInfo.retryInProgress;
                    }
                    if (!retryRunning) {
                        synchronized (consentInfo.lock) {
                            consentInfo.retryInProgress = true;
                        }
                        ConsentAction pendingAction = consentInfo.pendingAction;
                        // The retry runs on the component's background executor; its success
                        // action and failure listener both act on consentInfo, and the activity
                        // and the stored pendingAction are passed along with them.
                        ConsentAction successAction = new ConsentAction(consentInfo, 25);
                        RetryListener failureListener = new RetryListener(consentInfo, 0);
                        ConsentComponent component = consentInfo.component;
                        DeferredTask retryTask = new DeferredTask(component, this, pendingAction, successAction, failureListener, 6);
                        ((BackgroundExecutor) component.executor).execute(retryTask);
                        return true;
                    }
                }
                boolean updateCalled = consentInfo.isUpdateCalled();
                boolean retryInProgress;
                synchronized (consentInfo.lock) {
                    retryInProgress = consentInfo.retryInProgress;
                }
                // Reached when no update was ever requested or a retry is already running; the
                // warning logs both flags.
                Log.w("UserMessagingPlatform",
                        "Retry request is not executed. consentInfoUpdateHasBeenCalled=" + updateCalled
                        + ", retryRequestIsInProgress=" + retryInProgress);
            }
        }
    }
}
