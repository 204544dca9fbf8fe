/*
 * Serves two roles that share three untyped fields. As a Transformer it treats root as a bitmap
 * pool, collector as a bitmap transformer and evaluator as the GIF transformer. As a jsoup
 * NodeVisitor it treats root as the context element, collector as the result list and evaluator as
 * the selector. Each role casts the fields to its own types, so an instance works only in the role
 * its arguments fit.
 */
package app.image;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import app.core.Resource;

import app.bitmap.BitmapTransformer;

import app.options.Options;

import app.pool.BitmapPool;

import app.resource.BitmapResource;

import app.gif.GifDrawable;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;
import org.jsoup.select.Evaluator;
import org.jsoup.select.NodeVisitor;

public final class DrawableNodeTransformer implements Transformer, NodeVisitor {
    public final Object root;
    public final Object collector;
    public final Object evaluator;

    public DrawableNodeTransformer(Object root, Object collector, Object evaluator) {
        this.root = root;
        this.collector = collector;
        this.evaluator = evaluator;
    }

    @Override
    public Resource transform(Resource resource, Options options) {
        Drawable drawable = (Drawable) resource.get();
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            BitmapResource source = BitmapResource.obtain(bitmapDrawable.getBitmap(), (BitmapPool) this.root);
            return ((BitmapTransformer) this.collector).transform(source, options);
        }
        if (!(drawable instanceof GifDrawable)) {
            // Drawables that are neither bitmaps nor GIFs yield null.
            return null;
        }
        return ((ByteBufferTransformer) this.evaluator).transform(resource, options);
    }

    @Override
    public void head(Node node, int depth) {
        if (node instanceof Element) {
            Element element = (Element) node;
            // Each match is appended in visit order, and tail does nothing, so matching happens
            // only when a node is entered.
            if (((Evaluator) this.evaluator).matches((Element) this.root, element)) {
                ((Elements) this.collector).add(element);
            }
        }
    }

    @Override
    public void tail(Node node, int depth) {
    }
}
