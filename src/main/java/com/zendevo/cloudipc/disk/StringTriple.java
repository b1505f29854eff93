/*
 * Holds three strings, each starting empty rather than null.
 */
package com.zendevo.cloudipc.disk;

public class StringTriple {
	public String first = "";
	public String second = "";
	public String third = "";
}
