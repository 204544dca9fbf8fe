/*
 * Value object pairing a library name with its version, compared and hashed on both fields.
 */
package app.version;

import util.FilterPrefs;

public final class LibraryVersion {
    public final String libraryName;
    public final String version;

    public LibraryVersion(String libraryName, String version) {
        this.libraryName = libraryName;
        // Only version is checked for null; libraryName is stored as given.
        if (version != null) {
            this.version = version;
        } else {
            throw new NullPointerException("Null version");
        }
    }

    /**
     * Equal only to another LibraryVersion whose name and version are both equal.
     */
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        else {
            if (obj instanceof LibraryVersion) {
                LibraryVersion lv = (LibraryVersion)obj;
                String libraryName = lv.libraryName;
                if (this.libraryName.equals(libraryName) && this.version.equals(lv.version)) {
                    return true;
                }
            }

            return false;
        }
    }

    public final int hashCode() {
        // Multiplication binds tighter than XOR. The name's hash is XORed with 1000003 and
        // multiplied, wrapping on int overflow, and the result is then XORed with the version's
        // hash.
        return (this.libraryName.hashCode() ^ 1000003) * 1000003 ^ this.version.hashCode();
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("LibraryVersion{libraryName=");
        sb.append(this.libraryName);
        sb.append(", version=");
        return FilterPrefs.appendTail(sb, this.version, "}");
    }
}
