// Stand-in for the Facebook SDK's LoginResult (never made: the stand-in login never succeeds).
package com.facebook.login;

public final class LoginResult {

    private LoginResult() {
    }
}
