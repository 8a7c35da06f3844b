/*
 * Base for requests that write their fields into the stream ConnectionControl.send turns into
 * payload bytes.
 */
package com.comm;

import java.io.DataOutputStream;

public abstract class SBaseAsk
{
	
    public abstract void serializeOut(DataOutputStream dos);

}
