/*
 * Receives incoming Binder transactions for five Google Maps callback interfaces and routes them
 * to app objects. The constructor that is used fixes both the interface descriptor and the type,
 * and each type expects its own target class. handleTransaction switches first on type and then on
 * the transaction code. It reads the arguments from the incoming parcel, acts on the target and
 * writes the reply, returning false for codes it does not recognise.
 */
package app.maps;

import app.binder.BinderStub;
import app.callback.CallbackAdapter;
import app.commute.MapClickListener;
import app.commute.MapScreen;
import app.error.RemoteCallException;
import app.location.LocationListenerProxy;
import app.marker.MarkerDelegate;
import app.marker.MarkerDelegateProxy;
import app.marker.MarkerDelegateStub;
import app.marker.ParcelUtils;
import app.ui.InfoWindowBuilder;
import app.util.HandlerChain;
import app.wrapper.ObjectHolder;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.x_2;
import com.google.android.gms.maps.model.LatLng;
import com.talmeto.commuter.model.Globals;

public final class MapsCallbackStub extends BinderStub {
    // Selects which maps callback interface this stub serves.
    public final int type;
    /**
     * Holds an InfoWindowBuilder, MapScreen, CameraMoveCallback, CameraIdleCallback or
     * MapClickListener, and is cast back according to type.
     */
    public final Object target;

    public MapsCallbackStub(CameraIdleCallback callback) {
        super("com.google.android.gms.maps.internal.IOnCameraIdleListener", 3);
        this.type = 3;
        this.target = callback;
    }

    public MapsCallbackStub(CameraMoveCallback callback) {
        super("com.google.android.gms.maps.internal.IOnCameraMoveStartedListener", 3);
        this.type = 2;
        this.target = callback;
    }

    public MapsCallbackStub(MapScreen screen) {
        super("com.google.android.gms.maps.internal.ILocationSourceDelegate", 3);
        this.type = 1;
        this.target = screen;
    }

    public MapsCallbackStub(InfoWindowBuilder builder) {
        super("com.google.android.gms.maps.internal.IInfoWindowAdapter", 3);
        this.type = 0;
        this.target = builder;
    }

    /**
     * Type 4 has no case of its own; handleTransaction routes every type outside 0 to 3 to the map
     * click branch.
     */
    public MapsCallbackStub(MapClickListener listener) {
        super("com.google.android.gms.maps.internal.IOnMapClickListener", 3);
        this.type = 4;
        this.target = listener;
    }

    @Override
    public final boolean handleTransaction(int code, Parcel parcel, Parcel reply) {
        // Set to true when the code was handled and a reply was written, and to false otherwise.
        boolean z;
        switch (this.type) {
            case 0:
                InfoWindowBuilder builder = (InfoWindowBuilder) this.target;
                switch (code) {
                    case 1:
                        MarkerDelegate marker = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
                        ParcelUtils.enforceNoDataAvail(parcel);
                        Preconditions.checkNotNull(marker);
                        // Code 1 replies with a holder around null, so no custom window view is
                        // supplied for the marker.
                        ObjectHolder emptyWindow = new ObjectHolder(null);
                        reply.writeNoException();
                        ParcelUtils.writeInterface(reply, emptyWindow);
                        z = true;
                        break;
                    case 2:
                        MarkerDelegate windowMarker = MarkerDelegateStub.asInterface(parcel.readStrongBinder());
                        ParcelUtils.enforceNoDataAvail(parcel);
                        Preconditions.checkNotNull(windowMarker);
                        // Code 2 builds the window contents: a vertical layout with a bold,
                        // centred, black title above a gray snippet.
                        LinearLayout linearLayout = new LinearLayout(builder.context);
                        linearLayout.setOrientation(1);
                        TextView textView = new TextView(builder.context);
                        // -16777216 is 0xFF000000, opaque black; gravity 17 is CENTER and style 1
                        // is BOLD.
                        textView.setTextColor(-16777216);
                        textView.setGravity(17);
                        textView.setTypeface(null, 1);
                        // Transaction 6 on the marker delegate returns the title.
                        String title;
                        try {
                            x_2 titleProxy = (MarkerDelegateProxy) windowMarker;
                            // The call goes out to the marker delegate synchronously, and its
                            // reply parcel is recycled once the string is read.
                            Parcel titleReply = titleProxy.r(6, titleProxy.I1());
                            title = titleReply.readString();
                            titleReply.recycle();
                        } catch (RemoteException e) {
                            throw new RemoteCallException(e);
                        }
                        textView.setText(title);
                        TextView textView2 = new TextView(builder.context);
                        // -7829368 is 0xFF888888, opaque medium gray.
                        textView2.setTextColor(-7829368);
                        // Transaction 8 on the marker delegate returns the snippet.
                        String snippet;
                        try {
                            x_2 snippetProxy = (MarkerDelegateProxy) windowMarker;
                            Parcel snippetReply = snippetProxy.r(8, snippetProxy.I1());
                            snippet = snippetReply.readString();
                            snippetReply.recycle();
                        } catch (RemoteException e) {
                            throw new RemoteCallException(e);
                        }
                        textView2.setText(snippet);
                        linearLayout.addView(textView);
                        linearLayout.addView(textView2);
                        // The layout is wrapped in a holder so that it can cross the Binder
                        // boundary as an interface.
                        ObjectHolder contentsHolder = new ObjectHolder(linearLayout);
                        reply.writeNoException();
                        ParcelUtils.writeInterface(reply, contentsHolder);
                        z = true;
                        break;
                    default:
                        z = false;
                        break;
                }
                break;
            case 1:
                MapScreen screen = (MapScreen) this.target;
                switch (code) {
                    case 1:
                        // Code 1 activates the location source, and the binder passed in may be
                        // null, in which case the stored adapter wraps a null listener.
                        IBinder binder = parcel.readStrongBinder();
                        LocationListenerProxy listener = null;
                        if (binder != null) {
                            IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.IOnLocationChangeListener");
                            // An in-process caller returns its own local listener object;
                            // otherwise a proxy is built that forwards location updates over the
                            // binder.
                            listener = queryLocalInterface instanceof LocationListenerProxy ? (LocationListenerProxy) queryLocalInterface : new LocationListenerProxy(binder, "com.google.android.gms.maps.internal.IOnLocationChangeListener", 4);
                        }
                        ParcelUtils.enforceNoDataAvail(parcel);
                        screen.locationListener = new CallbackAdapter(listener, 12);
                        reply.writeNoException();
                        z = true;
                        break;
                    case 2:
                        // Code 2 deactivates the location source by dropping the stored listener,
                        // so later location updates have nowhere to go.
                        screen.locationListener = null;
                        reply.writeNoException();
                        z = true;
                        break;
                    default:
                        z = false;
                        break;
                }
                break;
            case 2:
                CameraMoveCallback moveCallback = (CameraMoveCallback) this.target;
                switch (code) {
                    case 1:
                        // The single int argument is the reason the camera started moving, and it
                        // is passed through unchanged.
                        int readInt = parcel.readInt();
                        ParcelUtils.enforceNoDataAvail(parcel);
                        moveCallback.onCameraMoveStarted(readInt);
                        reply.writeNoException();
                        z = true;
                        break;
                    default:
                        z = false;
                        break;
                }
                break;
            case 3:
                CameraIdleCallback idleCallback = (CameraIdleCallback) this.target;
                switch (code) {
                    case 1:
                        // Camera idle carries no arguments, so the callback is invoked straight
                        // away.
                        idleCallback.onCameraIdle();
                        reply.writeNoException();
                        z = true;
                        break;
                    default:
                        z = false;
                        break;
                }
                break;
            default:
                MapClickListener clickListener = (MapClickListener) this.target;
                switch (code) {
                    case 1:
                        // The clicked position is read so the parcel is consumed in order, but the
                        // branch does not use it.
                        LatLng latLng = (LatLng) ParcelUtils.readTypedObject(parcel, LatLng.CREATOR);
                        ParcelUtils.enforceNoDataAvail(parcel);
                        MapScreen b = clickListener.owner;
                        // Handler dispatch happens only once the screen's map helper exists.
                        if (b.mapHelper != null) {
                            HandlerChain.dispatch(b.secondaryHandler, b.primaryHandler);
                        }
                        // When click recording is enabled, the click time is stored in
                        // milliseconds as the screen's uiTickStart.
                        if (Globals.recordMapClicks) {
                            b.getContext();
                            b.uiTickStart = System.currentTimeMillis();
                        }
                        reply.writeNoException();
                        z = true;
                        break;
                    default:
                        z = false;
                        break;
                }
        }
        // A false result reports the transaction code as unhandled for this interface.
        return z;
    }
}
