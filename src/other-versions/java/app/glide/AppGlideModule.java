/*
 * Abstract, memberless subclass of com.bumptech.glide.d for app modules to extend.
 */
package app.glide;

public abstract class AppGlideModule extends com.bumptech.glide.d {}
