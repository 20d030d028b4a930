/*
 * Pairs the caller's result handler with its node, passed as an SNMP request's userObj.
 */
package ixnovia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

public class CallbackContext {
	public NodeCommEventHandler callerCallback;
    public HoffmanPduNodeMgmt node;
}
