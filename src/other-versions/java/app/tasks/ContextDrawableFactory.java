/*
 * Acts as a model-loader factory and resource opener bound to a context, and can also assemble a
 * runtime component. The type field picks the loader that createLoader returns. The no-argument
 * constructor leaves context null with type 2; the Service constructor uses the service's
 * application context with type 0. buildComponent needs a context and wires executor, backend
 * registry, schema, event store, scheduler, uploader and initializer providers, with one
 * event-store provider shared by several consumers. loadResource opens a resource by id against
 * the stored context.
 */
package app.tasks;

import android.app.Service;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.google.android.gms.internal.ads.rl;

import kotlin.comparisons.ComparisonsKt;

import app.ads.ConsentInfoHolder;
import app.di.Provider;
import app.factory.ContextProviderFactory;
import app.feeds.CallbackHolder;
import app.handler.DialogHandler;
import app.inject.InstanceFactory;
import app.inject.SingletonProvider;
import app.model.ContextResourceLoader;
import app.model.ModelLoader;
import app.model.ModelLoaderFactory;
import app.model.MultiModelLoaderFactory;
import app.model.ResourceOpener;
import app.model.TypedResourceLoader;
import app.transport.ClientSettings;
import app.transport.ExecutorFactory;
import app.transport.RuntimeComponent;
import app.transport.UploaderFactory;
import app.work.InitializerFactory;

public final class ContextDrawableFactory implements ModelLoaderFactory, ResourceOpener {

    public final int type;

    /**
     * Null after the no-argument constructor. In that case buildComponent throws, and any loader
     * created is given null.
     */
    public Context context;

    public ContextDrawableFactory() {
        this.type = 2;
    }

    public ContextDrawableFactory(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    public ContextDrawableFactory(Service service) {
        this.type = 0;
        com.google.android.gms.common.internal.J_2.i(service);
        Context applicationContext = service.getApplicationContext();
        com.google.android.gms.common.internal.J_2.i(applicationContext);
        this.context = applicationContext;
    }

    // Wires the providers of the runtime component around the set context.
    public RuntimeComponent buildComponent() {
        Context context = this.context;
        if (context == null) {
            // Fails fast, because every provider built below is made around this context.
            throw new IllegalStateException(Context.class.getCanonicalName() + " must be set");
        }
        RuntimeComponent builder = new RuntimeComponent();
        builder.executorProvider = SingletonProvider.of(ExecutorFactory.INSTANCE);
        InstanceFactory contextFactory = new InstanceFactory(context);
        builder.contextFactory = contextFactory;
        ContextProviderFactory creationFactory = new ContextProviderFactory(contextFactory, 0);
        builder.backendRegistryProvider = SingletonProvider.of(new ConsentInfoHolder(contextFactory, creationFactory, 5, false));
        InstanceFactory appContextFactory = builder.contextFactory;
        builder.schemaFactory = new CallbackHolder(appContextFactory, 9);
        Provider storeProvider = SingletonProvider.of(new ContextProviderFactory(appContextFactory, 1));
        CallbackHolder schemaFactory = builder.schemaFactory;
        // This single event-store provider is passed to the scheduler, the uploader, the settings
        // and the initializer, so they all share it.
        Provider eventStore = SingletonProvider.of(new rl(5, schemaFactory, storeProvider));
        builder.eventStoreProvider = eventStore;
        BoundedQueue queue = new BoundedQueue(8);
        InstanceFactory schedulerContext = builder.contextFactory;
        DialogHandler scheduler = new DialogHandler(schedulerContext, eventStore, queue, 10);
        Provider executor = builder.executorProvider;
        Provider backendRegistry = builder.backendRegistryProvider;
        UploaderFactory uploader = new UploaderFactory(executor, backendRegistry, scheduler, eventStore, eventStore, 1);
        DialogHandler schedulerRef;
        Provider executorRef;
        Provider eventStoreRef;
        // The assignments inside the argument list alias the scheduler, executor and event store
        // for the initializer on the next line.
        ClientSettings settings = new ClientSettings(schedulerContext, backendRegistry, eventStoreRef = eventStore, schedulerRef = scheduler, executorRef = executor, eventStore, eventStore);
        InitializerFactory initializer = new InitializerFactory(executorRef, eventStoreRef, schedulerRef, eventStoreRef, 1);
        builder.runtimeProvider = SingletonProvider.of(new DialogHandler(uploader, settings, initializer, 9));
        return builder;
    }

    @Override
    public Class getResourceClass() {
        return Drawable.class;
    }

    @Override
    public ModelLoader createLoader(MultiModelLoaderFactory multiModelLoaderFactory) {
        // Types 4 and 6 give a context-resource loader and type 5 a typed loader with 0. Any other
        // type, including 0 and 2, gives a typed loader with 2.
        switch (type) {
            case 4:
                return new ContextResourceLoader(context, this);
            case 5:
                return new TypedResourceLoader(context, 0);
            case 6:
                // Type 6 delegates to the loader the multi-factory builds for Integer to
                // AssetFileDescriptor.
                return new ContextResourceLoader(context, multiModelLoaderFactory.build(Integer.class, AssetFileDescriptor.class));
            default:
                return new TypedResourceLoader(context, 2);
        }
    }

    @Override
    public Object loadResource(Resources resources, int resourceId, Resources.Theme theme) {
        Context context = this.context;
        // The stored context is passed twice, and the resources argument is not used.
        return ComparisonsKt.k(context, context, resourceId, theme);
    }

    @Override
    public void release(Object obj) {
        Drawable resource = (Drawable) obj;
    }

}
