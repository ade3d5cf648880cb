package com.zalsabex.sdk;

import android.content.Intent;

/**
 * One way to sign in. AuthClient tries handlers in order until startAuth returns true, then routes
 * activity results to that handler.
 */
abstract class AuthRequestHandler {
	protected final AuthClient client;

	protected AuthRequestHandler(AuthClient client) {
		this.client = client;
	}

	/**
	 * @return true if the handler started the sign-in of the request
	 */
	abstract boolean startAuth(AuthClient.AuthClientRequest request);

	/**
	 * @return true if the handler used the result
	 */
	abstract boolean onActivityResult(int requestCode, int resultCode, Intent data, AuthClient.AuthClientRequest pendingRequest);
}
