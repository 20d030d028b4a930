package com.intel.dcm.intf.plugin;

import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;

import java.util.Map;

/**
 * Stand-in for the data-center manager's plug-in service: what the host calls on a plug-in.
 * A node is given by its property values; every answer comes back through the handler.
 */
public interface PluginMgmt {
	PropertyEx[] getNodeProperties();

	NodeCapabilities getCapabilities();

	void connect(Map<String, String> properties, NodeCommEventHandler handler);

	void getSysInfo(Map<String, String> properties, NodeCommEventHandler handler);

	void getInstantaneousPower(Map<String, String> properties, NodeCommEventHandler handler);

	void getInstantaneousData(Map<String, String> properties, NodeCommEventHandler handler);
}
