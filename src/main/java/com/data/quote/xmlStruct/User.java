/*
 * Holds an attribute ID/value pair; the package-private copy method takes both fields from another
 * User, which must be non-null.
 */
package com.data.quote.xmlStruct;

public class User {
	public String AttributeID = null;
	public String AttributeValue = null;

	void copy(User sc) {
		AttributeID = sc.AttributeID;
		AttributeValue = sc.AttributeValue;
	}
}
