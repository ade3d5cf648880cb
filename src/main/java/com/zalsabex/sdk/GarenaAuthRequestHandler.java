/*
 * Starts a Garena sign-in by launching GarenaAuthActivity for a result, with the request attached.
 * It then turns the returned result code into an AuthClient.Result and hands it to the client's
 * listener, or asks the client to try its handlers again.
 */
package com.zalsabex.sdk;

import android.app.Activity;
import android.content.Intent;

public class GarenaAuthRequestHandler extends AuthRequestHandler
{
	protected GarenaAuthRequestHandler(AuthClient client) 
	{
		super(client);
	}

	@Override
	boolean startAuth(AuthClient.AuthClientRequest request) 
	{
		if(request == null)
			return false;
		
		Intent intent = new Intent();
		intent.setClass(client.getActivityLauncher().getContext(), GarenaAuthActivity.class);
		
        intent.putExtra("garena_request_info", request);
        // The request's own code is the request code used here.
        client.getActivityLauncher().startActivityForResult(intent, request.getRequestCode());
        
        return true;
	}

	@Override
	boolean onActivityResult(int requestCode, int resultCode, Intent data, AuthClient.AuthClientRequest pendingRequest) 
	{
		AuthClient.Result result = null;
		if(resultCode == Activity.RESULT_CANCELED)
		{
			result = AuthClient.Result.createCancelResult(pendingRequest, "user cancel the event");
		}
		else if(resultCode == Activity.RESULT_OK)
		{
			// If no result is stored under this key, result stays null and control falls through
			// below.
			result = (AuthClient.Result) data.getSerializableExtra("garena_auth_result");   
		}
		else
		{
			// Any other result code becomes an error result that carries that code.
			result = AuthClient.Result.createErrorResult(pendingRequest, resultCode);
		}
		
		// no result delivered: fall through to the next handler
		if(result != null)
		    client.notifyListener(result);
		else
		    client.tryHandlers();
		// This returns true on every path, including the fall-through to other handlers.
		return true;
	}
}
