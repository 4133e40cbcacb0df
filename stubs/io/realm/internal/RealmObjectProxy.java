// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy. Real Realm makes generated proxy
// subclasses of the models implement it; the stand-in store keeps plain model objects, so no
// object implements it and the constructors' instanceof checks stay false.
package io.realm.internal;

public interface RealmObjectProxy {
    /**
     * Realm Java's RealmObjectProxy also declares realmGet$proxyState(); this stub declares only
     * this method.
     */
    void realm$injectObjectContext();
}
