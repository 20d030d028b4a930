package com.intel.dcm.intf.plugin.helpers;

import java.util.EnumSet;
import java.util.Set;

/** Stand-in for the host's set of capabilities that a plug-in offers. */
public class NodeCapabilities {
	public final Set<NodeCapabilityType> capabilities = EnumSet.noneOf(NodeCapabilityType.class);

	public void addCapability(NodeCapabilityType type) {
		capabilities.add(type);
	}

	public String toString() {
		return capabilities.toString();
	}
}
