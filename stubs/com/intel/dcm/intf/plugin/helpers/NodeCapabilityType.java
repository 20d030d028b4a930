package com.intel.dcm.intf.plugin.helpers;

/** Stand-in for the host's kinds of node capability. */
public enum NodeCapabilityType {
	INSTANT_POWER, REAL_TIME_MONITORING, PDU_HIGH_LOAD_EVENT, PDU_OUTLET_ON_EVENT, PDU_OUTLET_OFF_EVENT,
	OUTLET_STATE_CONTROL, OUTLET_STATE_MONITORING, REAL_TIME_OUTLET_MONITORING
}
