/*
 * Four named int ids, held as compile-time constants that the compiler copies into each class
 * reading them.
 */
package app.resources;

public final class StringIds {
	
	public static final int string7f110006 =2131820550;
	public static final int string7f11018b =2131820939;
	public static final int string7f110197 =2131820951;
	public static final int string7f110198 =2131820952;
}
