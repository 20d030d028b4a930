/*
 * Installs the built jar at target/ixnovia.jar into a new Felix framework, which needs the jar
 * built first. It checks that the started bundle registers a PluginMgmt service reporting
 * HoffmanConfig's property names and exactly two capabilities, and that stopping the bundle
 * withdraws the service. It also checks HoffmanConfig.toBinaryString.
 */
package ixnovia;

import static org.junit.Assert.*;

import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;

import dcmhost.DcmHost;

import java.io.File;
import java.util.Arrays;
import java.util.EnumSet;

import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;

public class PluginBundleTest {

	@Test
	public void bundleRegistersPluginMgmtUntilItStops() throws Exception {
		Framework felix = DcmHost.startFelix();
		BundleContext context = felix.getBundleContext();
		Bundle bundle = context.installBundle(new File("target/ixnovia.jar").toURI().toString());
		bundle.start();
		PluginMgmt plugin = context.getService(context.getServiceReference(PluginMgmt.class));
		// Properties are compared by name as ordered lists, so order matters too.
		assertEquals(Arrays.stream(HoffmanConfig.hoffmanPduProperties).map(p -> p.name).toList(),
				Arrays.stream(plugin.getNodeProperties()).map(p -> p.name).toList());
		assertEquals(EnumSet.of(NodeCapabilityType.INSTANT_POWER, NodeCapabilityType.REAL_TIME_MONITORING),
				plugin.getCapabilities().capabilities);
		bundle.stop();
		assertNull(context.getServiceReference(PluginMgmt.class));
		felix.stop();
	}

	@Test
	public void toBinaryStringGivesEightBitsForEachHexByte() {
		// Each colon-separated hex byte becomes eight bits: "01" gives 00000001, "ad" gives
		// 10101101, "ff" gives 11111111.
		assertEquals("000000011010110111111111", HoffmanConfig.toBinaryString("01:ad:ff"));
	}
}
