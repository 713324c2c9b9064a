/*
 * Stand-in for the class of the same name in Sunyard's SunECM client, which no registry serves:
 * only the members that this library calls, carried to the SunECM stand-in in stubserver.StubServer.
 */
package com.sunyard.util;

public class OptionKey {
	public static final String U_ADD = "U_ADD";
	public static final String U_REPLACE = "U_REPLACE";
	public static final String U_DEL = "U_DEL";
	public static final String U_MODIFY = "U_MODIFY";
}
