package com.intel.dcm.intf.plugin.helpers;

/** Stand-in for the host's instantaneous power of a node, in watts. */
public class InstantaneousPowerData {
	public int data;

	public String toString() {
		return data + " W";
	}
}
