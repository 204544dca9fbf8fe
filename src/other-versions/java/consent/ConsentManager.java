/*
 * Holds eight untyped fields that each method reinterprets for its own role. handleAction and
 * onConsentAction process actions sent from the consent form's web page, and postConsentRequest
 * sends device and app details as JSON and parses the reply. buildBaseParams and buildSignalMap
 * gather ad signal values into a map, while requestAdResponse and updateAdTypes handle ad response
 * data. The Application constructor wires the providers for the single instance that getInstance
 * creates; the eight-argument constructor stores its values unchanged, so callers must supply the
 * types each later method casts to.
 */
package consent;

import tasks.ActionRunnable;
import concurrent.HandlerExecutor;
import di.AppContextProvider;
import dialogs.DialogHandler;
import extract.DismissListener;
import extract.TextExtractor;
import response.ConsentResponse;
import signals.ClientSettings;
import signals.SignalSources;
import util.OptionalValue;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.webkit.WebSettings;
import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;
import com.google.android.gms.ads.internal.util.client.zzm;
import com.google.android.gms.ads.internal.zzu;
import com.google.android.gms.internal.ads.E5;
import com.google.android.gms.internal.ads.My;
import com.google.android.gms.internal.ads.O4;
import com.google.android.gms.internal.ads.Ob;
import com.google.android.gms.internal.ads.Pb;
import com.google.android.gms.internal.ads.Py;
import com.google.android.gms.internal.ads.Rb;
import com.google.android.gms.internal.ads.S_2;
import com.google.android.gms.internal.ads.Ub;
import com.google.android.gms.internal.ads.Ut;
import com.google.android.gms.internal.ads.Wu;
import com.google.android.gms.internal.ads.Xt;
import com.google.android.gms.internal.ads.Yw;
import com.google.android.gms.internal.ads.Za;
import com.google.android.gms.internal.ads.au;
import com.google.android.gms.internal.ads.b0_2;
import com.google.android.gms.internal.ads.bv;
import com.google.android.gms.internal.ads.cf;
import com.google.android.gms.internal.ads.cv;
import com.google.android.gms.internal.ads.d9;
import com.google.android.gms.internal.ads.jh;
import com.google.android.gms.internal.ads.k8;
import com.google.android.gms.internal.ads.p5;
import com.google.android.gms.internal.ads.ry;
import com.google.android.gms.internal.ads.un;
import com.google.android.gms.internal.ads.vm;
import com.google.android.gms.internal.ads.zzaxx;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Scanner;
import java.util.Set;
import java.util.concurrent.Executor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The consent-SDK part of the merged class (its form actions, consent request and ad signals),
 * moved here from src/main/java/consent/ConsentManager.java: nothing in the program reaches it.
 */
public final class ConsentManager implements InsetsListener {

    /**
     * Created once under the class lock by getInstance and reused after that.
     */
    public static ConsentManager instance;

    public ConsentManager(Application application) {
        // lock points back at this instance; the other fields hold provider wrappers built in
        // dependency order, with the store provider passed into several later ones.
        this.lock = this;
        AppContextProvider appContextProvider = new AppContextProvider(application);
        this.host = appContextProvider;
        ScaleBarView scaleBarView = ScaleBarView.of(new TargetState(appContextProvider, 0));
        this.store = scaleBarView;
        ScaleBarView scaleBarView1 = ScaleBarView.of(PermissionDialogListener.INSTANCE);
        this.sources = scaleBarView1;
        // The kind 21 holder refers to this manager and is passed into a kind 23 holder, whose
        // provider becomes queue.
        ComponentHolder componentHolder = new ComponentHolder(this, 21);
        ScaleBarView scaleBarView3 = ScaleBarView.of(new ComponentHolder(componentHolder, 23));
        this.queue = scaleBarView3;
        un unVar = new un(appContextProvider, scaleBarView, 24, false);
        ScaleBarView scaleBarView2 = ScaleBarView.of(new SdkInfo(3));
        this.context = scaleBarView2;
        vm vmVar = new vm(27, appContextProvider, scaleBarView);
        this.handler = vmVar;
        DialogHandler dialogHandler = new DialogHandler(scaleBarView2, vmVar, scaleBarView, 21);
        ClientSettings clientSettings = new ClientSettings(appContextProvider, scaleBarView1, scaleBarView, scaleBarView3, unVar, dialogHandler, scaleBarView2);
        // form is built last because it takes the store, the client settings and the queue
        // provider created above.
        this.form = ScaleBarView.of(new DialogHandler(scaleBarView, clientSettings, scaleBarView3, 24));
    }

    /**
     * Stores the eight values in argument order with no checks; the types they need depend on
     * which method is called later.
     */
    public ConsentManager(Object obj, Object obj2, Object obj3, Object obj4, Object obj5, Object obj6, Object obj7, Object obj8) {
        this.lock = obj;
        this.host = obj2;
        this.store = obj3;
        this.sources = obj4;
        this.queue = obj5;
        this.context = obj6;
        this.form = obj7;
        this.handler = obj8;
    }

    public static ConsentManager getInstance(Context context) {
        synchronized (ConsentManager.class) {
            if (instance == null) {
                // The application context is used so the singleton never keeps an Activity alive;
                // a later call with another context still returns the first instance.
                Context applicationContext = context.getApplicationContext();
                applicationContext.getClass();
                instance = new ConsentManager((Application) applicationContext);
            }
        }
        return instance;
    }

    /**
     * Returns request_id from the JSON text, or an empty string when the key is absent or the text
     * is not valid JSON: {"request_id":"r1"} gives "r1", and "oops" gives "".
     */
    public static final String extractRequestId(String str) {
        try {
            return new JSONObject(str).optString("request_id", "");
        } catch (JSONException unused) {
            return "";
        }
    }

    @Override // consent.InsetsListener
    public boolean handleAction(JSONObject jSONObject, String str) {
        int i;
        // Unknown action names map to -1 and make the method return false, telling the caller that
        // this listener did not handle the action.
        switch (str) {
            case "load_complete":
                i = 0;
                break;
            case "dismiss":
                i = 1;
                break;
            case "browser":
                i = 2;
                break;
            case "configure_app_assets":
                i = 3;
                break;
            default:
                i = -1;
                break;
        }
        ConsentForm consentForm = (ConsentForm) this.form;
        if (i == 0) {
            // getAndSet(null) hands out the load listener once, so a repeated load_complete
            // notifies nobody.
            FormLoadListener formLoadListener = (FormLoadListener) consentForm.loadListener.getAndSet(null);
            if (formLoadListener != null) {
                formLoadListener.onFormLoaded(consentForm);
            }
        } else if (i == 1) {
            String strOptString = jSONObject.optString("status");
            char c = 65535;
            switch (strOptString) {
                case "CONSENT_SIGNAL_SUFFICIENT":
                    c = 0;
                    break;
                case "CONSENT_SIGNAL_PERSONALIZED_ADS":
                    c = 1;
                    break;
                case "CONSENT_SIGNAL_NON_PERSONALIZED_ADS":
                    c = 2;
                    break;
                case "non_personalized":
                    c = 3;
                    break;
                case "personalized":
                    c = 4;
                    break;
                default:
                    break;
            }
            // Any of the five listed statuses gives 4, the success path; anything else, including
            // a missing status that optString turns into "", gives 3 and reports a
            // ConsentException with code 1 instead.
            int i2 = (c == 0 || c == 1 || c == 2 || c == 3 || c == 4) ? 4 : 3;
            if (i2 != 3) {
                // The form is hidden in both branches, and the dismiss listener is taken with
                // getAndSet(null) so only one dismissal is ever reported.
                consentForm.hide();
                DismissListener dismissListener = (DismissListener) consentForm.dismissListener.getAndSet(null);
                if (dismissListener != null) {
                    // consent_status 3 is saved only when a listener was still waiting, just
                    // before that listener is told of success with a null error.
                    consentForm.consentInfo.preferences.edit().putInt("consent_status", 3).apply();
                    dismissListener.onDismissed(null);
                }
            } else {
                ConsentException consentException = new ConsentException(1, "We are getting something wrong with the webview.");
                consentForm.hide();
                DismissListener dismissListener2 = (DismissListener) consentForm.dismissListener.getAndSet(null);
                if (dismissListener2 != null) {
                    dismissListener2.onDismissed(consentException.toFormError());
                }
            }
        } else if (i == 2) {
            String strOptString2 = jSONObject.optString("url");
            // An empty URL or a URL without a scheme is only logged; the view intent is still
            // attempted, and a missing handling activity is caught so the action still counts as
            // handled.
            if (TextUtils.isEmpty(strOptString2)) {
                Log.d("UserMessagingPlatform", "Action[browser]: empty url.");
            }
            Uri uri = Uri.parse(strOptString2);
            if (uri.getScheme() == null) {
                Log.d("UserMessagingPlatform", "Action[browser]: empty scheme: ".concat(String.valueOf(strOptString2)));
            }
            try {
                ((FormActivity) this.host).startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (ActivityNotFoundException e) {
                Log.d("UserMessagingPlatform", "Action[browser]: can not open url: ".concat(String.valueOf(strOptString2)), e);
            }
        } else {
            if (i != 3) {
                return false;
            }
            // The app-assets task runs on the executor held in sources rather than on the calling
            // thread.
            AppAssetsTask appAssetsTask = new AppAssetsTask(this, 1);
            ((RationaleDialogListener) this.sources).execute(appAssetsTask);
        }
        return true;
    }

    public HashMap buildSignalMap() {
        Wu wu = (Wu) this.lock;
        SignalSources signalSources = (SignalSources) this.host;
        // Starts from the base parameters and adds device values, falling back to bv.a when no
        // device signals are present.
        HashMap mapBuildBaseParams = buildBaseParams();
        OptionalValue optionalValue = (OptionalValue) signalSources.deviceSignals;
        O4 o4 = bv.a;
        if (optionalValue.isPresent()) {
            o4 = (O4) optionalValue.get();
        }
        mapBuildBaseParams.put("gai", wu.b);
        mapBuildBaseParams.put("did", o4.v0());
        mapBuildBaseParams.put("dst", o4.r0().n);
        mapBuildBaseParams.put("doo", o4.o0());
        p5 p5Var = (p5) this.queue;
        if (p5Var != null) {
            long networkType;
            // Transports are tested in the order VPN, Wi-Fi, cellular, so a VPN over Wi-Fi reports
            // 2; missing capabilities or any other transport leaves -1.
            synchronized (p5.class) {
                networkType = -1L;
                NetworkCapabilities networkCapabilities = (NetworkCapabilities) p5Var.o;
                if (networkCapabilities != null) {
                    if (networkCapabilities.hasTransport(4)) {
                        networkType = 2L;
                    } else if (((NetworkCapabilities) p5Var.o).hasTransport(1)) {
                        networkType = 1L;
                    } else if (((NetworkCapabilities) p5Var.o).hasTransport(0)) {
                        networkType = 0L;
                    }
                }
            }
            // nt is added only when queue is set; otherwise the key is absent rather than -1.
            mapBuildBaseParams.put("nt", Long.valueOf(networkType));
        }
        E5 e5 = (E5) this.context;
        if (e5 != null) {
            // vs is b minus a only when d is set, else -1; vf hands out c once and resets it to
            // -1, so with c at 250 the next two calls give 250 and then -1.
            mapBuildBaseParams.put("vs", e5.d ? e5.b - e5.a : -1L);
            E5 e52 = (E5) this.context;
            long j = e52.c;
            e52.c = -1L;
            mapBuildBaseParams.put("vf", Long.valueOf(j));
        }
        return mapBuildBaseParams;
    }

    public ry requestAdResponse(String str, String str2) {
        au auVar = au.CUI_NAME_ADREQUEST_PARSERESPONSE;
        Context hostContext = (Context) this.host;
        Ut utG = b0_2.g(hostContext, auVar);
        utG.zzj();
        Pb pb = zzu.zzf().a(hostContext, (VersionInfoParcel) this.store, ((jh) this.lock).c());
        d9 d9Var = Ob.b;
        Rb rb = pb.a("google.afma.response.normalize", d9Var, d9Var);
        My myM = Yw.M("");
        Ub ub = new Ub(6, str, str2);
        Py py = (Py) this.queue;
        // The three stages are chained through Yw.P on the executor in queue, starting from an
        // empty string; the middle stage uses the function named google.afma.response.normalize,
        // and the last stage receives this manager.
        ry ryVarP = Yw.P(Yw.P(Yw.P(myM, ub, py), new Za(rb, 10), py), new Za(this, 11), py);
        S_2.d0(ryVarP, (Xt) this.form, utG, false);
        return ryVarP;
    }

    public ConsentResponse postConsentRequest(k8 k8Var) {
        try {
            try {
                HttpURLConnection httpURLConnection = (HttpURLConnection) new URL("https://fundingchoicesmessages.google.com/a/consent").openConnection();
                // The user agent is the platform's default web view agent for the application in
                // lock; connecting and reading time out after 10 and 30 seconds.
                httpURLConnection.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent((Application) this.lock));
                httpURLConnection.setConnectTimeout(10000);
                httpURLConnection.setReadTimeout(30000);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("Content-Type", "application/json");
                // Closing the writers at the end of this block flushes the whole JSON body before
                // getResponseCode is read.
                try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(httpURLConnection.getOutputStream(), "UTF-8");
                     JsonWriter jsonWriter = new JsonWriter(outputStreamWriter)) {
                    jsonWriter.beginObject();
                    // Each top-level field is written only when its source value is non-null,
                    // while the map in c, the list in i and the screen info list in q are always
                    // read and must not be null.
                    String str = (String) k8Var.d;
                    if (str != null) {
                        jsonWriter.name("admob_app_id");
                        jsonWriter.value(str);
                    }
                    TextExtractor textExtractor = (TextExtractor) k8Var.a;
                    if (textExtractor != null) {
                        jsonWriter.name("device_info");
                        jsonWriter.beginObject();
                        int i = textExtractor.count;
                        if (i != 1) {
                            jsonWriter.name("os_type");
                            int i2 = i - 1;
                            if (i2 == 0) {
                                jsonWriter.value("UNKNOWN");
                            } else if (i2 == 1) {
                                jsonWriter.value("ANDROID");
                            }
                        }
                        String str2 = (String) textExtractor.payload;
                        if (str2 != null) {
                            jsonWriter.name("model");
                            jsonWriter.value(str2);
                        }
                        Integer num = (Integer) textExtractor.extra;
                        // android_api_level is always written; a null extra comes out as JSON
                        // null.
                        jsonWriter.name("android_api_level");
                        jsonWriter.value(num);
                        jsonWriter.endObject();
                    }
                    String str3 = (String) k8Var.e;
                    if (str3 != null) {
                        jsonWriter.name("language_code");
                        jsonWriter.value(str3);
                    }
                    Boolean bool = (Boolean) k8Var.b;
                    if (bool != null) {
                        jsonWriter.name("tag_for_under_age_of_consent");
                        jsonWriter.value(bool.booleanValue());
                    }
                    Map map = (Map) k8Var.c;
                    if (!map.isEmpty()) {
                        jsonWriter.name("stored_infos_map");
                        jsonWriter.beginObject();
                        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
                            jsonWriter.name((String) entry.getKey());
                            jsonWriter.value((String) entry.getValue());
                        }
                        jsonWriter.endObject();
                    }
                    cf cfVar = (cf) k8Var.f;
                    if (cfVar != null) {
                        jsonWriter.name("screen_info");
                        jsonWriter.beginObject();
                        Integer num2 = (Integer) cfVar.n;
                        if (num2 != null) {
                            jsonWriter.name("width");
                            jsonWriter.value(num2);
                        }
                        Integer num3 = (Integer) cfVar.o;
                        if (num3 != null) {
                            jsonWriter.name("height");
                            jsonWriter.value(num3);
                        }
                        Double d = (Double) cfVar.p;
                        if (d != null) {
                            jsonWriter.name("density");
                            jsonWriter.value(d);
                        }
                        List list = (List) cfVar.q;
                        if (!list.isEmpty()) {
                            jsonWriter.name("screen_insets");
                            jsonWriter.beginArray();
                            Iterator it = list.iterator();
                            while (it.hasNext()) {
                                ScreenInset screenInset = (ScreenInset) it.next();
                                jsonWriter.beginObject();
                                Integer num4 = screenInset.top;
                                if (num4 != null) {
                                    jsonWriter.name("top");
                                    jsonWriter.value(num4);
                                }
                                Integer num5 = screenInset.left;
                                if (num5 != null) {
                                    jsonWriter.name("left");
                                    jsonWriter.value(num5);
                                }
                                Integer num6 = screenInset.right;
                                if (num6 != null) {
                                    jsonWriter.name("right");
                                    jsonWriter.value(num6);
                                }
                                Integer num7 = screenInset.bottom;
                                if (num7 != null) {
                                    jsonWriter.name("bottom");
                                    jsonWriter.value(num7);
                                }
                                jsonWriter.endObject();
                            }
                            jsonWriter.endArray();
                        }
                        jsonWriter.endObject();
                    }
                    DialogHandler dialogHandler = (DialogHandler) k8Var.g;
                    if (dialogHandler != null) {
                        jsonWriter.name("app_info");
                        jsonWriter.beginObject();
                        String str4 = (String) dialogHandler.packageName;
                        if (str4 != null) {
                            jsonWriter.name("package_name");
                            jsonWriter.value(str4);
                        }
                        String str5 = (String) dialogHandler.publisherName;
                        if (str5 != null) {
                            jsonWriter.name("publisher_display_name");
                            jsonWriter.value(str5);
                        }
                        String str6 = (String) dialogHandler.version;
                        if (str6 != null) {
                            jsonWriter.name("version");
                            jsonWriter.value(str6);
                        }
                        jsonWriter.endObject();
                    }
                    // Only the presence of sdk info matters here; the version written is the fixed
                    // string shown.
                    if (((SdkInfo) k8Var.h) != null) {
                        jsonWriter.name("sdk_info");
                        jsonWriter.beginObject();
                        jsonWriter.name("version");
                        jsonWriter.value("2.2.0");
                        jsonWriter.endObject();
                    }
                    List list2 = (List) k8Var.i;
                    if (!list2.isEmpty()) {
                        jsonWriter.name("debug_params");
                        jsonWriter.beginArray();
                        Iterator it2 = list2.iterator();
                        while (it2.hasNext()) {
                            // Ordinals 0 to 4 map to the five names, and any higher ordinal writes
                            // nothing for that entry.
                            int iOrdinal = ((DebugParam) it2.next()).ordinal();
                            if (iOrdinal == 0) {
                                jsonWriter.value("DEBUG_PARAM_UNKNOWN");
                            } else if (iOrdinal != 1) {
                                if (iOrdinal == 2) {
                                    jsonWriter.value("GEO_OVERRIDE_EEA");
                                } else if (iOrdinal == 3) {
                                    jsonWriter.value("GEO_OVERRIDE_NON_EEA");
                                } else if (iOrdinal == 4) {
                                    jsonWriter.value("PREVIEWING_DEBUG_MESSAGES");
                                }
                            } else {
                                jsonWriter.value("ALWAYS_SHOW");
                            }
                        }
                        jsonWriter.endArray();
                    }
                    jsonWriter.endObject();
                }
                int responseCode = httpURLConnection.getResponseCode();
                if (responseCode != 200) {
                    // Any status other than 200, for example 204, reads the whole error body into
                    // an IOException, because the \A delimiter matches only at the start of input;
                    // the catch below turns that exception into a ConsentException with code 2.
                    throw new IOException("Http error code - " + responseCode + ".\n" + new Scanner(httpURLConnection.getErrorStream()).useDelimiter("\\A").next());
                }
                String headerField = httpURLConnection.getHeaderField("x-ump-using-header");
                // When the x-ump-using-header header is present, it holds the JSON to parse, and
                // the body is kept as raw text on the response.
                if (headerField != null) {
                    ConsentResponse consentResponse = ConsentResponse.parse(new JsonReader(new StringReader(headerField)));
                    consentResponse.body = new Scanner(httpURLConnection.getInputStream()).useDelimiter("\\A").next();
                    return consentResponse;
                }
                try (BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream(), "UTF-8"))) {
                    // Otherwise the first body line is skipped and the rest is parsed as the JSON
                    // response.
                    bufferedReader.readLine();
                    try (JsonReader jsonReader = new JsonReader(bufferedReader)) {
                        return ConsentResponse.parse(jsonReader);
                    }
                }
            } catch (SocketTimeoutException e) {
                throw new ConsentException(4, e, "The server timed out.");
            } catch (IOException e2) {
                throw new ConsentException(2, e2, "Error making request.");
            }
        } catch (Throwable th) {
            // The outer catch passes every throwable on unchanged, including the ConsentException
            // built above, without a throws clause.
            throw rethrow(th);
        }
    }

    public String updateAdTypes(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            // getJSONArray throws when ad_types is missing, and getString(0) throws on an empty
            // array; both end in the catch, which logs and returns the input unchanged.
            JSONArray jSONArray = jSONObject.getJSONArray("ad_types");
            if (jSONArray != null) {
                // Only a first entry of "unknown" triggers the change, and the whole array becomes
                // one element holding context as a string: {"ad_types":["unknown","x"]} becomes
                // {"ad_types":["banner"]} when context is "banner".
                if ("unknown".equals(jSONArray.getString(0))) {
                    jSONObject.put("ad_types", new JSONArray().put((String) this.context));
                }
            }
            return jSONObject.toString();
        } catch (JSONException e) {
            zzm.zzj("Failed to update the ad types for rendering. ".concat(e.toString()));
            return str;
        }
    }

    public HashMap buildBaseParams() {
        HashMap map = new HashMap();
        OptionalValue optionalValue = (OptionalValue) ((SignalSources) this.host).clientSignals;
        O4 o4Default = cv.a;
        // Client signals from host are used when present, otherwise cv.a.
        O4 o4 = optionalValue.isPresent() ? (O4) optionalValue.get() : o4Default;
        Wu wu = (Wu) this.lock;
        map.put("v", wu.a);
        map.put("gms", wu.c);
        map.put("int", o4.w0());
        map.put("up", ((zzaxx) this.sources).a);
        // t holds a new Throwable, which captures the call stack at the moment the map is built.
        map.put("t", new Throwable());
        com.google.android.gms.internal.ads.N n = (com.google.android.gms.internal.ads.N) this.form;
        // The eight keys from tcq to tpc are added only when form is non-null.
        if (n != null) {
            map.put("tcq", n.a);
            map.put("tpq", n.b);
            map.put("tcv", n.c);
            map.put("tpv", n.d);
            map.put("tchv", n.e);
            map.put("tphv", n.f);
            map.put("tcc", n.g);
            map.put("tpc", n.h);
        }
        return map;
    }

    public void onConsentAction(String str) {
        Log.d("UserMessagingPlatform", "Receive consent action: ".concat(String.valueOf(str)));
        Uri uri = Uri.parse(str);
        // A URL whose query has action=dismiss&args={} yields "dismiss" and "{}"; a missing
        // parameter comes back as null.
        String queryParameter = uri.getQueryParameter("action");
        String queryParameter2 = uri.getQueryParameter("args");
        // This manager and the DialogHandler in context both receive the action, and the work runs
        // later on the dispatcher's executor rather than during this call.
        InsetsListener[] insetsListenerArr = {this, (DialogHandler) this.context};
        ActionDispatcher actionDispatcher = (ActionDispatcher) this.queue;
        actionDispatcher.getClass();
        actionDispatcher.executor.execute(new ActionRunnable(queryParameter, queryParameter2, insetsListenerArr, 12));
    }

    @Override // consent.InsetsListener
    public Executor getExecutor() {
        Handler handler = (Handler) this.store;
        // requireNonNull makes a missing store handler fail here rather than when the executor
        // first runs a task.
        Objects.requireNonNull(handler);
        return new HandlerExecutor(1, handler);
    }

    /**
     * Leaves every field null, so any method that casts a field fails on such an instance;
     * getExecutor, for example, throws a NullPointerException.
     */
    public ConsentManager() {
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
