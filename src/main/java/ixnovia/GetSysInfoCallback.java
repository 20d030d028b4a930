/*
 * Builds a NodeSysInfo from an SNMP get of unit and interface identity values and reports it to
 * the caller's NodeCommEventHandler. Errors are sorted as in the other callbacks: timeouts become
 * communication exceptions and everything else becomes an operation failure. Unlike the power
 * callbacks, any exception binding fails the whole request.
 */
package ixnovia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class GetSysInfoCallback implements SnmpGetResponseListener {

	@Override
	public void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx) {
		CallbackContext context = (CallbackContext) ctx.userObj;
		NodeCommEventHandler nceh = context.callerCallback;

		if (ctx.error != null) {
			if (ctx.error instanceof SnmpCommunicationException) {
				SnmpCommunicationException e  = (SnmpCommunicationException)ctx.error;
				if( e.getReason() == SnmpCommunicationException.SnmpCommunicationExceptionReason.TIME_OUT){
					nceh.handleEvent(null,
							new PluginCommunicationException(ctx.error.getMessage()));
					return;
				}
				
			}
			nceh.handleEvent(null,
					new PluginOperationFailedException("Response error:"+ctx.error.getMessage()));
            return;
		} else if(response.getErrorIndex() > 0 || response.getErrorStatus() > 0) {
			nceh.handleEvent(null,
					new PluginOperationFailedException("Response error:"+response.getErrorStatus()));
			return;
		}

		NodeSysInfo info = new NodeSysInfo();
		// The device type is fixed and matches the DEVICE_TYPE default in HoffmanConfig.
		info.deviceType = "PDU";
		String tempaddr = "";
		try{			
			for(int i=0; i< response.getVariableNumber(); i++){
				VariableBinding vb = response.getVariable(i);				
				if(vb.isException()){
					nceh.handleEvent(null,
							new PluginOperationFailedException("wrong OID is returned"));	
					return;

				}
				if(vb.getOid().startsWith(new OID(HoffmanConfig.unitInfoName))){
					// The model string wraps the unit name value, so a name of X gives "Hoffman X
					// PDU".
					info.deviceModel = "Hoffman " + vb.getVariable().toString() + " PDU";
				}
				// These three address checks are independent, so the last non-empty address in
				// response order wins; if none is found, the address stays empty.
				if(vb.getOid().startsWith(new OID(HoffmanConfig.IfPhysAddress1))){
                    // Empty values are ignored, so a blank address never replaces one found
                    // earlier.
                    if (!vb.getVariable().toString().toUpperCase().equals("")) {
						tempaddr = vb.getVariable().toString().toUpperCase();
					}
                }
                if(vb.getOid().startsWith(new OID(HoffmanConfig.IfPhysAddress2))){
                    if (!vb.getVariable().toString().toUpperCase().equals("")) {
						tempaddr = vb.getVariable().toString().toUpperCase();
					}
                }
				if(vb.getOid().startsWith(new OID(HoffmanConfig.unitInfoMAC))){
					if (!vb.getVariable().toString().toUpperCase().equals("")) {
						tempaddr = vb.getVariable().toString().toUpperCase();
					}
				}
			}
			// The same address serves as both MAC and platform id, which HoffmanConfig marks
			// write-once and unique.
			info.nodeMacAddress = tempaddr;
			info.nodePlatformId = tempaddr;
		}catch(Exception e){
			// Any failure while reading the bindings is reported as an operation failure, and no
			// partial NodeSysInfo is delivered.
			nceh.handleEvent(null,
					new PluginOperationFailedException(
					"Invalide response from device. Error message: " + e.getMessage()));
            return;
		}
		nceh.handleEvent(info, null);

	}

}
