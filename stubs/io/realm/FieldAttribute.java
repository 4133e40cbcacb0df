// Stand-in for Realm Java's FieldAttribute (attributes given to RealmObjectSchema.addField).
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
