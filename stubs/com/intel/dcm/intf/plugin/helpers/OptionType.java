package com.intel.dcm.intf.plugin.helpers;

/** Stand-in for the host's kinds of property option. */
public enum OptionType {
	MANDATORY, SELECTION, ACCESS_MODE, HIDDEN, UNIQUE, DEFAULT
}
