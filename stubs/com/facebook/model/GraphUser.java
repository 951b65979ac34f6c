// Stand-in for the Facebook Android SDK 3.x: the signed-in user as the "me" request returns it.
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getFirstName();
}
