/*
 * Converts a decoded resource into another resource according to a fixed mode. Mode 0 returns the
 * input unchanged. Any other mode reads the GIF drawable's source ByteBuffer and wraps its bytes,
 * from index 0 up to the limit, in a ByteArrayResource.
 */
package app.image;

import app.options.Options;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicReference;

import app.buffer.ByteSlice;
import app.buffer.SliceCache;

import app.core.Resource;

import app.gif.GifDrawable;

import app.resource.ByteArrayResource;

public final class ByteBufferTransformer implements Transformer {
    /**
     * Shared pass-through instance; mode 0 needs no other state.
     */
    public static final ByteBufferTransformer IDENTITY = new ByteBufferTransformer(0);
    // Mode 0 passes the resource through; any other mode copies a GIF's bytes.
    public final int mode;

    public ByteBufferTransformer(int mode) {
        this.mode = mode;
    }

    @Override
    public final Resource transform(Resource resource, Options options) {
        switch (this.mode) {
            case 0:
                return resource;
            default:
                GifDrawable gifDrawable = (GifDrawable) resource.get();
                ByteBuffer buffer = gifDrawable.state.frameLoader.bufferSource.buffer;
                // The read-only view shares content with the GIF's buffer but keeps its own
                // position, so reading through it leaves the drawable's buffer position untouched.
                ByteBuffer readOnlyBuffer = buffer.asReadOnlyBuffer();
                AtomicReference atomicReference = SliceCache.slot;
                ByteSlice byteSlice = null;
                byte[] bytes = null;
                if (!readOnlyBuffer.isReadOnly() && readOnlyBuffer.hasArray()) {
                    byte[] array = readOnlyBuffer.array();
                    int arrayOffset = readOnlyBuffer.arrayOffset();
                    byteSlice = new ByteSlice(array, arrayOffset, readOnlyBuffer.limit());
                }
                // Reuse the backing array only when it is exactly the buffer's content.
                if (byteSlice != null && byteSlice.offset == 0 && byteSlice.limit == ((byte[]) byteSlice.array).length) {
                    bytes = readOnlyBuffer.array();
                }
                if (bytes == null) {
                    ByteBuffer asReadOnlyBuffer = readOnlyBuffer.asReadOnlyBuffer();
                    bytes = new byte[asReadOnlyBuffer.limit()];
                    ((ByteBuffer) ((Buffer) asReadOnlyBuffer).position(0)).get(bytes);
                }
                return new ByteArrayResource(bytes);
        }
    }
}
