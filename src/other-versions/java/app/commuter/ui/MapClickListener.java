// Not built. The blocks of app/commuter/ui/MapClickListener.java that were inlined play-services
// binder calls (CameraUpdateFactory.zoomOut()/zoomIn() and GoogleMap.animateCamera), moved here
// verbatim when each was written as the public call it stands for.
import android.os.Parcel;
import android.os.RemoteException;

import mapcore.GoogleMapHandle;
import mapmodel.MapDelegateProxy;
import parcels.ParcelUtil;
import remote.RemoteCallException;
import wrapper.ObjectWrapper;
import wrapper.ObjectWrappers;

                /**
                 * The map handle is read fresh from the fragment; when it is null the whole block
                 * is skipped, so no camera update is created or sent.
                 */
                GoogleMapHandle googleMapHandle = this.fragment.googleMap;
                if (googleMapHandle != null) {
                    ObjectWrapper update;
                    try {
                        // Camera update with code 2 from the update factory
                        com.google.android.gms.internal.measurement.x_2 factory = CameraUpdates.delegate;
                        // Preconditions.checkNotNull throws with this message when
                        // CameraUpdates.delegate has not been set, before any parcel is built.
                        Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                        // The factory call with code 2 returns a reply parcel; its strong binder
                        // is read into an ObjectWrapper before recycle, because a recycled
                        // parcel's data must not be used.
                        Parcel parcel = factory.r(2, factory.I1());
                        ObjectWrapper wrapper = ObjectWrappers.fromBinder(parcel.readStrongBinder());
                        parcel.recycle();
                        // A null binder in the reply gives a null wrapper, which fails here
                        // instead of being sent to the map.
                        Preconditions.checkNotNull(wrapper);
                        update = wrapper;
                    } catch (RemoteException e3) {
                        throw new RemoteCallException(e3);
                    }
                    // Sending is a separate try, so a failure while creating the update throws
                    // before the map delegate is touched.
                    try {
                        com.google.android.gms.internal.measurement.x_2 delegate = (MapDelegateProxy) googleMapHandle.delegate;
                        Parcel parcel = delegate.I1();
                        // The update goes into a fresh parcel taken from the map's own delegate
                        // and is sent with code 5.
                        ParcelUtil.writeStrongInterface(parcel, update);
                        delegate.K1(5, parcel);
                    } catch (RemoteException e3) {
                        throw new RemoteCallException(e3);
                    }
                }

                /**
                 * These are the same two steps as the block above, with googleMap read again and
                 * factory code 1 in place of 2; both blocks send their update with the same code
                 * 5.
                 */
                GoogleMapHandle googleMapHandle2 = this.fragment.googleMap;
                if (googleMapHandle2 != null) {
                    ObjectWrapper update;
                    try {
                        // Camera update with code 1 from the update factory
                        com.google.android.gms.internal.measurement.x_2 factory = CameraUpdates.delegate;
                        Preconditions.checkNotNull(factory, "CameraUpdateFactory is not initialized");
                        Parcel parcel = factory.r(1, factory.I1());
                        ObjectWrapper wrapper = ObjectWrappers.fromBinder(parcel.readStrongBinder());
                        parcel.recycle();
                        Preconditions.checkNotNull(wrapper);
                        update = wrapper;
                    } catch (RemoteException e4) {
                        throw new RemoteCallException(e4);
                    }
                    try {
                        com.google.android.gms.internal.measurement.x_2 delegate = (MapDelegateProxy) googleMapHandle2.delegate;
                        Parcel parcel = delegate.I1();
                        ParcelUtil.writeStrongInterface(parcel, update);
                        delegate.K1(5, parcel);
                    } catch (RemoteException e4) {
                        throw new RemoteCallException(e4);
                    }
                }

