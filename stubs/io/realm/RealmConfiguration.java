/* Stand-in for Realm's configuration (see Realm): its schema version. */
package io.realm;

public class RealmConfiguration {
    private final long schemaVersion;

    private RealmConfiguration(long schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    public long getSchemaVersion() {
        return schemaVersion;
    }

    public static class Builder {
        private long schemaVersion;

        public Builder schemaVersion(long version) {
            // Negative versions are kept here, unlike Realm, which throws
            // IllegalArgumentException.
            schemaVersion = version;
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(schemaVersion);
        }
    }
}
