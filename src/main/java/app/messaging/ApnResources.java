/*
 * Holds two int constants, resource identifiers named apns and mms_config.
 */
package app.messaging;

public final class ApnResources
{
    public final static int apns      = 2132344834;
    public final static int mms_config = 2132344846;

	public ApnResources()
	{return;}
}
