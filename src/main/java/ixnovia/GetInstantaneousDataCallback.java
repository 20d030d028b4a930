/*
 * Builds a PduRealTimeInfo snapshot from an SNMP get of three circuit current readings and hands
 * it to the caller's NodeCommEventHandler. The constructor stamps the time and the power-unit
 * divisor. onResponse first reports transport timeouts, other transport errors and agent error
 * status as exceptions, then sums the current bindings into a power estimate. One instance serves
 * one request, because the snapshot is a field filled in place.
 */
package ixnovia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.PduRealTimeInfo;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import java.util.ArrayList;
import java.util.Date;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class GetInstantaneousDataCallback implements SnmpGetResponseListener {
    // instance is valid only for one invoker of getInstantaneousData
    PduRealTimeInfo realTimeData;


    // three-phase power estimate from per-circuit deci-amp readings
    private int convertAmpsToWatts(ArrayList<Integer> amps) {
		double ampUnit = 0.1;
		double totalAmps = 0;
		double powerFactor = 0.9;
		double volts = 208.0;
		for (int amp : amps) {
			totalAmps += amp*ampUnit;
		}
		// Example: readings 100, 100, 100 give 30.0 A total and 10.0 A per phase, so round(1.732 ×
		// 0.9 × 10 × 208) = 3242 W; an empty list gives 0.
		return (int) Math.round(Math.sqrt(3) * powerFactor * (totalAmps / 3) * volts);
	}
    
    public GetInstantaneousDataCallback() {
        super();
        initRealTimeInfo();
    }
    
    private void initRealTimeInfo(){
        realTimeData = new PduRealTimeInfo();
        // The timestamp is taken when the callback is constructed, not when the response arrives.
        realTimeData.setTime(new Date());
        // HoffmanConfig.powerUnitDivisor is read here, so changing it affects only callbacks built
        // afterwards.
        realTimeData.setPowerUnitDivisor(HoffmanConfig.powerUnitDivisor);
    }
    
    public void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx) {
        CallbackContext context = (CallbackContext) ctx.userObj;
        NodeCommEventHandler nceh = context.callerCallback;

        if (ctx.error != null) {
            if (ctx.error instanceof SnmpCommunicationException) {
                SnmpCommunicationException e = (SnmpCommunicationException) ctx.error;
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
            nceh.handleEvent(null, new PluginOperationFailedException(
                    "Response error:" + response.getErrorStatus()));
            return;
        }

        try {
            ArrayList<Integer> amps = new ArrayList<Integer>();

            for (int i=0; i<response.getVariableNumber(); i++) {
                VariableBinding vb = response.getVariable(i);
                if (vb.isException()) {
                    continue;
                }
                // Prefix matching lets a binding count if its OID has extra trailing
                // sub-identifiers after a circuit OID; bindings that match no circuit add nothing.
                if (vb.getOid().startsWith(new OID(HoffmanConfig.ampsCircuit1)) && !vb.isException()) {
                	amps.add(vb.getVariable().toInt());
                } else if (vb.getOid().startsWith(new OID(HoffmanConfig.ampsCircuit2)) && !vb.isException()) {
					amps.add(vb.getVariable().toInt());
                } else if (vb.getOid().startsWith(new OID(HoffmanConfig.ampsCircuit3)) && !vb.isException()) {
					amps.add(vb.getVariable().toInt());
                }

				// Power is recomputed after each binding from all readings collected so far, so
				// the last pass reflects every circuit; if there are no bindings, setPower is
				// never called.
				realTimeData.setPower(convertAmpsToWatts(amps));
				
			}

		} finally {
			// The finally block delivers realTimeData even when parsing throws; the exception
			// still propagates out of onResponse after the handler runs.
			nceh.handleEvent(realTimeData, null);
		}
	}

}
