/*
 * Keeps one SNMP session for the plug-in, created by init and closed by fina. Every job builds a
 * new HoffmanPduNodeMgmt over that session from the given properties and forwards the handler, so
 * no node state is kept between calls. Node properties and capabilities come straight from
 * HoffmanConfig.
 */
package ixnovia;

import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;

import java.io.IOException;
import java.util.Map;

import ni.snmplib.SnmpSession;

/**
*
* This class is the plugin singleton that the host calls: it describes
* Hoffman PDU nodes and passes each request to the node it names.
* 
*/
public class IxnoViaMgmt implements PluginMgmt {

	/**
	 * Null until init runs, so getInstance returns null before then and fina throws a
	 * NullPointerException.
	 */
	private static IxnoViaMgmt instance;
	private final SnmpSession session;

	private IxnoViaMgmt(SnmpSession session) {
		this.session = session;
	}

	public static void init() throws IOException {
		instance = new IxnoViaMgmt(new SnmpSession("0.0.0.0/0"));
	}

	public static void fina() throws IOException {
		instance.session.close();
	}

	public static IxnoViaMgmt getInstance() {
		return instance;
	}

	public PropertyEx[] getNodeProperties() {
		return HoffmanConfig.hoffmanPduProperties;
	}

	public NodeCapabilities getCapabilities() {
		return HoffmanConfig.pluginCapability;
	}

	/**
	 * Because a node is built on every call, a V3 user is registered again in the shared USM on
	 * each job.
	 */
	public void connect(Map<String, String> properties, NodeCommEventHandler handler) {
		new HoffmanPduNodeMgmt(session, properties).connect(handler);
	}

	public void getSysInfo(Map<String, String> properties, NodeCommEventHandler handler) {
		new HoffmanPduNodeMgmt(session, properties).getSysInfo(handler);
	}

	public void getInstantaneousPower(Map<String, String> properties, NodeCommEventHandler handler) {
		new HoffmanPduNodeMgmt(session, properties).getInstantaneousPower(handler);
	}

	public void getInstantaneousData(Map<String, String> properties, NodeCommEventHandler handler) {
		new HoffmanPduNodeMgmt(session, properties).getInstantaneousData(handler);
	}
}
