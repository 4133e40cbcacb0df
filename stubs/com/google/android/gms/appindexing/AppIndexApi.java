// Stand-in for Play services App Indexing's AppIndexApi: with no Play services, nothing is
// indexed and each call ends with a not-connected status.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

public final class AppIndexApi {

    AppIndexApi() {
    }

    /**
     * Indexes nothing, unlike Play services; every result is a not-connected status.
     */
    public PendingResult<Status> start(GoogleApiClient client, Action action) {
        return new PendingResult<>(new Status(Status.API_NOT_CONNECTED, "App Indexing is not available"));
    }

    public PendingResult<Status> end(GoogleApiClient client, Action action) {
        return new PendingResult<>(new Status(Status.API_NOT_CONNECTED, "App Indexing is not available"));
    }
}
