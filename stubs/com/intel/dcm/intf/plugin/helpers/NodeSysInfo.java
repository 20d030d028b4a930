package com.intel.dcm.intf.plugin.helpers;

/** Stand-in for the host's system info of a node. */
public class NodeSysInfo {
	public String deviceType;
	public String deviceModel;
	public String nodeMacAddress;
	public String nodePlatformId;

	public String toString() {
		return deviceType + ", " + deviceModel + ", MAC " + nodeMacAddress + ", platform id " + nodePlatformId;
	}
}
