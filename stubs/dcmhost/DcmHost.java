package dcmhost;

import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

/**
 * Stand-in for the data-center manager, the host: it starts Felix, installs and starts the
 * plug-in bundle, takes its PluginMgmt service, prints what it reports and the answers of the
 * jobs for the PDU whose property values are given, and stops the bundle.
 * Usage: DcmHost bundle.jar [PROPERTY=value ...]
 */
public class DcmHost {

	/** Starts Felix, exporting the host's and the libraries' packages to its bundles. */
	public static Framework startFelix() throws Exception {
		Map<String, String> config = new HashMap<>();
		config.put(Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("felix").toString());
		config.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "com.intel.dcm.intf.plugin,"
				+ "com.intel.dcm.intf.plugin.helpers,com.intel.dcm.intf.plugin.helpers.pluginexceptions,"
				+ "ni.snmplib,org.snmp4j,org.snmp4j.security,org.snmp4j.smi");
		Framework felix = new FrameworkFactory().newFramework(config);
		felix.start();
		return felix;
	}

	/** Runs one job and waits for what it hands to the handler: the result or the exception. */
	public static Object answer(Consumer<NodeCommEventHandler> job) throws Exception {
		CompletableFuture<Object> answer = new CompletableFuture<>();
		job.accept((result, e) -> answer.complete(result != null ? result : e));
		return answer.get();
	}

	public static void main(String[] args) throws Exception {
		Framework felix = startFelix();
		Bundle bundle = felix.getBundleContext().installBundle(new File(args[0]).toURI().toString());
		bundle.start();
		PluginMgmt plugin = felix.getBundleContext().getService(
				felix.getBundleContext().getServiceReference(PluginMgmt.class));
		for (PropertyEx property : plugin.getNodeProperties()) {
			System.out.println("property: " + property.name);
		}
		System.out.println("capabilities: " + plugin.getCapabilities());
		Map<String, String> properties = new HashMap<>();
		for (int i = 1; i < args.length; i++) {
			properties.put(args[i].substring(0, args[i].indexOf('=')), args[i].substring(args[i].indexOf('=') + 1));
		}
		if (!properties.isEmpty()) {
			System.out.println("connect: " + answer(h -> plugin.connect(properties, h)));
			System.out.println("system info: " + answer(h -> plugin.getSysInfo(properties, h)));
			System.out.println("instantaneous power: " + answer(h -> plugin.getInstantaneousPower(properties, h)));
			System.out.println("real-time data: " + answer(h -> plugin.getInstantaneousData(properties, h)));
		}
		bundle.stop();
		felix.stop();
		felix.waitForStop(0);
	}
}
