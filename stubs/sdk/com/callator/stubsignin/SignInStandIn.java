package com.callator.stubsignin;

import android.content.Intent;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.FacebookActivity;
import com.facebook.login.LoginClient;
import com.facebook.login.LoginFragment;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import java.util.HashSet;

/**
 * Stand-in for the Google and Facebook sign-in screens. On a device, the screen the app starts for
 * a result (Play services' SignInHubActivity with its account picker, the Facebook SDK's
 * FacebookActivity) signs the person in through the Play services / Facebook apps and their servers,
 * none of which exist here. {@link #answer} gives back the result such a screen returns, signed in
 * as the account set on this stand-in; handed to the activity that started the screen, it goes
 * through the app's own GoogleSignIn.getSignedInAccountFromIntent / CallbackManager path.
 */
public final class SignInStandIn {
    /** The ID token of the Google account the account picker signs in. */
    public static String googleIdToken = "";
    /** The access token of the Facebook user the login screen signs in. */
    public static String facebookToken = "";

    private SignInStandIn() {}

    /** The result of the sign-in screen that {@code started} opens. */
    public static Intent answer(Intent started) {
        if (FacebookActivity.class.getName().equals(started.getComponent().getClassName())) {
            LoginClient.Request request = started.getBundleExtra(LoginFragment.REQUEST_KEY).getParcelable(LoginFragment.EXTRA_REQUEST);
            AccessToken token = new AccessToken(facebookToken, request.getApplicationId(), facebookToken,
                    request.getPermissions(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null);
            return new Intent().putExtra(LoginFragment.RESULT_KEY, LoginClient.Result.createTokenResult(request, token));
        }
        // GoogleSignInAccount has no public constructor; zaa is its factory in play-services-base 18.5.0:
        // (id, idToken, email, displayName, givenName, familyName, photoUrl, expirySeconds, obfuscatedId, scopes).
        GoogleSignInAccount account = GoogleSignInAccount.zaa(googleIdToken, googleIdToken, null, null, null, null, null,
                System.currentTimeMillis() / 1000 + 3600, googleIdToken, new HashSet<>());
        return new Intent().putExtra("googleSignInAccount", account);
    }
}
