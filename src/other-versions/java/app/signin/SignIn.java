/*
 * Holds the static sign-in API handles, built once when the class loads: options from
 * SignInOptions(0), and a ConnectionKey named "SignIn.API" that pairs them with a new ApiBuilder.
 */
package app.signin;

import app.api.ApiBuilder;
import app.api.ConnectionKey;

import com.google.android.gms.common.api.Scope;

public abstract class SignIn {

    public static final ConnectionKey API;

    public static final SignInOptions apiOptions;

    static {
        ApiBuilder apiBuilder = new ApiBuilder();
        apiOptions = new SignInOptions(0);
        new Scope(1, "profile");
        new Scope(1, "email");
        API = new ConnectionKey("SignIn.API", apiOptions, apiBuilder);
    }
}
