package app.plugin.search;

import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceRequest;
import com.google.android.gms.internal.ads.Mu;
import com.google.android.gms.internal.ads.Uu;
import com.google.android.gms.internal.consent_sdk.zzbu;
import java.util.Locale;
import consent.ConsentError;
import consent.ConsentHolder;
import consent.ConsentManager;
import consent.ErrorListener;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The kinds of the merged WebClient that nothing in the program constructs: 2 (ads SDK native
 * bridge), 3 (UMP consent form), moved from src/main/java/app/plugin/search/WebClient.java.
 */
public final class WebClient extends WebViewClient {
    /**
     * Cast to zzbu for kind 3 and to Mu for kind 2.
     */
    public final Object owner;
    public final int kind;

    public WebClient(Object view, int mycase) {
        super();
        this.kind = mycase;
        this.owner = view;
    }

   /**
    * Forwards consent:// URLs.
    */
   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
       boolean result = false;
       switch (kind) {
           case 3: {
               int consentState = zzbu.q;
               if (url != null && url.startsWith("consent://")) {
                   ((zzbu) owner).o.onConsentAction(url);
                   result = true;
               }
               return result;
           }
           default:
               return super.shouldOverrideUrlLoading(view, url);
       }
   }

    /**
     * Forwards consent:// URLs to the consent handler.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView v, WebResourceRequest req) {
        int kind = this.kind;
        // Other kinds go to super, which passes the URL string to the overload above.
        switch (kind) { case 3:
            Object owner = this.owner;
            String str = req.getUrl().toString();
            int consentState = zzbu.q;
            if (str != null && str.startsWith("consent://")) {
                ((zzbu) owner).o.onConsentAction(str);
                return true;
            }
            return false;
        default:
            break;
        }
        return super.shouldOverrideUrlLoading(v, req);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        int kind = this.kind;
            if (kind != 3) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                return;
            } else {
                Object owner = this.owner;
                ConsentManager consentManager = ((zzbu) owner).o;
                consentManager.getClass();
                Locale locale = Locale.US;
                // Example: error code -2 gives the message "WebResourceError(-2, <failing url>):
                // <description>". The ConsentError code is fixed at 2, whatever the WebView error
                // code was.
                String str = "WebResourceError(" + errorCode + ", " + failingUrl + "): " + description;
                ConsentError consentError = new ConsentError(2, str);
                // getAndSet(null) clears the listener while reading it, so only the first error
                // reaches a listener. A null listener means the error is dropped.
                ErrorListener errorListener = (ErrorListener) ((ConsentHolder) consentManager.consentForm).listener.getAndSet(null);
                if (errorListener != null) {
                    errorListener.notifyError(consentError.toResult());
                    return;
                }
                return;
            }
    }

    /**
     * Forwards consent:// URLs found in loaded resources.
     */
    @Override
    public void onLoadResource(WebView view, String url) {
        int kind = this.kind;
        if (kind != 3) {
            super.onLoadResource(view, url);
            return;
        }
        Object owner = this.owner;
        int consentState = zzbu.q;
        if (url != null && url.startsWith("consent://")) {
            ((zzbu) owner).o.onConsentAction(url);
        }
    }

    /**
     * Marks the consent wall as loaded.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        int kind = this.kind;
        if (kind != 3) {
            super.onPageFinished(view, url);
            return;
        }
        Object owner = this.owner;
        // The p flag limits the log line and the flag update to the first finished page; later
        // finishes return early.
        if (((zzbu) owner).p) {
            return;
        }
        Log.d("UserMessagingPlatform", "Wall html loaded.");
        ((zzbu) owner).p = true;
    }

    /**
     * Releases the native bridge when the WebView renderer is gone.
     */
    @Override
    public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
        int kind = this.kind;
        if (kind == 2) {
            Mu mu = (Mu) this.owner;
            Log.w("NativeBridge", "WebView renderer gone: " + detail.toString() + "for WebView: " + view);
            // The bridge is replaced with an empty Uu only if the dead view is the one Mu
            // currently holds. The view is destroyed either way, and returning true tells the
            // WebView framework the loss was handled, so the app process keeps running.
            if (mu.a() == view) {
                Log.w("NativeBridge", "Deallocating the Native bridge as it is unusable. No further events will be generated for this session.");
                mu.b = new Uu(null);
            }
            view.destroy();
            return true;
        }
        return super.onRenderProcessGone(view, detail);
    }
}
