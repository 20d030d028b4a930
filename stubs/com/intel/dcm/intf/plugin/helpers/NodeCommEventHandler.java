package com.intel.dcm.intf.plugin.helpers;

/** Stand-in for the host's handler of a node's answer: a result, or the exception instead. */
public interface NodeCommEventHandler {
	void handleEvent(Object result, Exception e);
}
