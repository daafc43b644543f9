package com.lanvelor.fnsdk.platform;

/**
 * Values the shared SDK code reads. The channel ids are filled by the channel adapter's
 * constructor; fn_serverUrl is the address of the SDK's order and log server.
 */
public class FNConfig
{
	public static String	fn_gameId		= "";
	public static String	fn_platformId	= "";
	public static String	fn_platformTag	= "";

	/**
	 * The SDK server; this machine by default.
	 */
	public static String	fn_serverUrl	= "http://localhost:8765";
}
