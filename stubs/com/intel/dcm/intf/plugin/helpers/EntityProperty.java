package com.intel.dcm.intf.plugin.helpers;

/** Stand-in for the host's names of common node properties. */
public enum EntityProperty {
	NODE_IDRAC_TYPE, BLADE_FORM_FACTOR, ASSET_TAG, MGMT_CONSOLE_URL, IDRAC_TAG,
	FIRMWARE_VERSION, MGMT_PROCESSOR_TYPE, BMC_GUID, OUTLET_NUM, DISTINGUISHED_NAME
}
