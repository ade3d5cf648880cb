/*
 * Stand-in for the Facebook SDK 3 model com.facebook.model.GraphUser: a Graph API user, read through
 * GraphObject.Factory (getId reads "id", getUsername "username", getName "name").
 */
package com.facebook.model;

/**
 * Lacks the SDK's other getters, such as getFirstName.
 */
public interface GraphUser extends GraphObject
{
	String getId();

	String getUsername();

	String getName();
}
