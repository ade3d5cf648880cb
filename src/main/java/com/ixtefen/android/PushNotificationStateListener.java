/*
 * Callbacks for push registration state; GPNManager calls onRegistered with each token it submits.
 */
package com.ixtefen.android;

public interface PushNotificationStateListener
{
    public void onRegistered(String registrationId);

    public void onRegisteredWithPlatform(String registrationId);

    public void onUnRegisteredWithPlatform();

    public void onUnregistered();
}
