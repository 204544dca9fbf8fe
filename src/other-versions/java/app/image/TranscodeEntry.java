/*
 * Immutable record pairing a source class and a target class with the Transformer that converts
 * between them.
 */
package app.image;

public final class TranscodeEntry {
    public final Class sourceClass;
    public final Class targetClass;
    public final Transformer decoder;

    public TranscodeEntry(Class sourceClass, Class targetClass, Transformer decoder) {
        this.sourceClass = sourceClass;
        this.targetClass = targetClass;
        this.decoder = decoder;
    }
}
