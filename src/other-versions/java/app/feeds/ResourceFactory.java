/*
 * Serves raw Android resources and a few package-manager lookups, with the mode field choosing the
 * behaviour and the context field supplying the services. For mode 2, raw resources are opened as
 * an AssetFileDescriptor; for every other mode they are opened as an InputStream, and the close
 * step casts to the same type. The class also wraps PackageManager queries, reports whether the
 * binder caller is an instant app, and returns the connectivity system service. Method i picks a
 * loader for a registry, based on the mode.
 */
package app.feeds;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.Process;

import java.io.IOException;
import java.io.InputStream;

// Lines of src/main/java/app/feeds/ResourceFactory.java that serve SDK internals only (Glide
// resource loader factories, a connectivity supplier, play-services PackageManagerWrapper);
// nothing in the program constructs ResourceFactory in modes 2, 3, 4 or calls these members.
public final class ResourceFactory implements o.s, o.f_2, E.i_2 {
    @Override
    public Class a() {
        // The type reported here must match what b opens and what c closes for the same mode, or
        // the cast in c fails.
        switch (this.mode) {
            case 2:
                return AssetFileDescriptor.class;

            default:
                return InputStream.class;
        }
    }

    @Override
    public Object b(Resources resources, int resId, Resources.Theme theme) {
        switch (this.mode) {
            case 2:
                return resources.openRawResourceFd(resId);

            default:
                return resources.openRawResource(resId);
        }
    }

    @Override
    public void c(Object data) throws IOException {
        switch (this.mode) {
            case 2:
                ((AssetFileDescriptor) data).close();
                break;

            default:
                ((InputStream) data).close();
        }

    }

    /**
     * The parameters come flags-first, the reverse of PackageManager's order, and the call swaps
     * them back; getPackageInfo2 below follows the same order.
     */
    public ApplicationInfo getApplicationInfo2(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public PackageInfo getPackageInfo2(int flags, String packageName) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean isCallerInstantApp() {
        // A call from this process itself is decided by h0.b_2.b on the context; for any other
        // caller the calling UID is first mapped to a package name.
        if (Binder.getCallingUid() == Process.myUid()) {
            return h0.b_2.b(this.context);
        } else {
            String instantAppPkgName = this.context.getPackageManager().getNameForUid(Binder.getCallingUid());
            // getNameForUid gives null for a UID with no package, and that case counts as not an
            // instant app.
            return instantAppPkgName != null ? this.context.getPackageManager().isInstantApp(instantAppPkgName) : false;
        }
    }

    @Override
    public Object get() {
        // The literal service name is the value of Context.CONNECTIVITY_SERVICE.
        return (ConnectivityManager) this.context.getSystemService("connectivity");
    }

    @Override
    public o.r_2 i(o.z_2 registry) {
        // Modes 2 and 3 both build an o.b_2 with this object as the resource opener. Mode 4
        // instead asks the registry for an Integer-to-InputStream loader and wraps it. Every other
        // mode gets an o.n_2 built with 1.
        switch (this.mode) {
            case 2:
                return new o.b_2(this.context, this);

            case 3:
                return new o.b_2(this.context, this);

            case 4:
                o.r_2 resIdFetcher = registry.b(Integer.class, InputStream.class);
                return new o.b_2(this.context, resIdFetcher);

            default:
                return (new o.n_2(this.context, 1));
        }
    }
}
