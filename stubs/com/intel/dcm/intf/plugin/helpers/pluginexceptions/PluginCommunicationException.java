package com.intel.dcm.intf.plugin.helpers.pluginexceptions;

/** Stand-in for the host's exception of that name, given to a node's handler. */
public class PluginCommunicationException extends Exception {
	public PluginCommunicationException(String message) {
		super(message);
	}
}
