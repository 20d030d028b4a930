/*
 * Turns the SNMP reply to a connection probe into a yes-or-no result for the caller's
 * NodeCommEventHandler, found through the CallbackContext in ctx.userObj. Results go to
 * handleEvent as a value with a null exception on success, or as null with an exception on
 * failure.
 */
package ixnovia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

import org.snmp4j.smi.VariableBinding;

public class ConnectCallback implements SnmpGetResponseListener {

	@Override
	public void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx) {
		CallbackContext context = (CallbackContext) ctx.userObj;
		NodeCommEventHandler nceh = context.callerCallback;

		if (ctx.error != null) {
			if (ctx.error instanceof SnmpCommunicationException) {
				SnmpCommunicationException e = (SnmpCommunicationException) ctx.error;
				// Only a timeout is reported as a communication failure; any other transport
				// error, including other SnmpCommunicationException reasons, falls through to the
				// generic operation failure below.
				if (e.getReason() == SnmpCommunicationException.SnmpCommunicationExceptionReason.TIME_OUT) {
					nceh.handleEvent(null, new PluginCommunicationException(
							ctx.error.getMessage()));
					return;
				}

			}
			nceh.handleEvent(null, new PluginOperationFailedException(
					"Response error:" + ctx.error.getMessage()));
			return;
		} else if (response.getErrorIndex() > 0 || response.getErrorStatus() > 0) {
			// An agent-side SNMP error, shown by a positive error index or status, fails the probe
			// even though a reply arrived.
			nceh.handleEvent(null, new PluginOperationFailedException(
					"Response error:" + response.getErrorStatus()));
			return;
		}
		else {
			
			try {
                // verify all oid values are got
                VariableBinding vb;

                for (int i=0; i<response.getVariableNumber(); i++) {
                    vb = response.getVariable(i);
                    // An exception binding means the agent had no value for a requested OID, so
                    // one missing value fails the whole connect.
                    if(vb.isException()){
                        nceh.handleEvent(null,
                                new PluginOperationFailedException("wrong OID is returned"));
                        return;

                    }                         
                }
			} catch (Exception e) {
                nceh.handleEvent(null,
                        new PluginOperationFailedException(
                        "Invalide response from device. Error message: " + e.getMessage()));
                return;
			}
			// Reached only when every binding held a value; true is the success payload.
			nceh.handleEvent(true, null);
		}

	}

}
