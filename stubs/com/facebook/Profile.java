// Stand-in for the Facebook SDK's Profile. Facebook login is not available here, so there is never
// a current profile.
package com.facebook;

public final class Profile {

    private final String id;
    private final String name;

    private Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return null;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
