/*
 * Starts the plug-in and two HoffmanPdu agents on free loopback UDP ports, then runs each job
 * through IxnoViaMgmt and blocks until its handler receives one value. One agent serves all three
 * circuits and a V3 user; the other has only two circuits, so it returns an error status. One test
 * drives GetSysInfoCallback directly with a hand-built response instead of going over the network.
 */
package ixnovia;

import static org.junit.Assert.*;

import com.intel.dcm.intf.plugin.helpers.InstantaneousPowerData;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.PduRealTimeInfo;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import dcmhost.DcmHost;
import hoffman.HoffmanPdu;

import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpSession;
import ni.snmplib.SnmpTransmitCtx;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.snmp4j.PDU;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

/** The SNMP jobs through IxnoViaMgmt, against the Hoffman PDU stand-in on loopback. */
public class HoffmanPduTest {

	// (101 + 95 + 120) / 3 deci-amps a line, three-phase at 208 V with power factor 0.9
	private static final int watts = 3415;
	/**
	 * Kept as "host/port" strings, the form SNMP_ADDRESS expects.
	 */
	private static String pdu, pduWithoutCircuit3;
	private static SnmpSession agent, agentWithoutCircuit3;

	@BeforeClass
	public static void start() throws Exception {
		// Must run first, since every test uses the instance's shared session.
		IxnoViaMgmt.init();
		String port = String.valueOf(freePort()), portWithoutCircuit3 = String.valueOf(freePort());
		pdu = "127.0.0.1/" + port;
		// Arguments by position: port, community, unit name, MAC, three deci-amp readings, then
		// the V3 user with SHA and AES and their passwords.
		agent = HoffmanPdu.start(port, "public", "PX2-A", "00:c0:b7:12:34:ab", "101", "95", "120",
				"admin", "SHA", "authpass123", "AES", "privpass123");
		pduWithoutCircuit3 = "127.0.0.1/" + portWithoutCircuit3;
		// Only two readings, so the third circuit's OID is unknown to this agent.
		agentWithoutCircuit3 = HoffmanPdu.start(portWithoutCircuit3, "public", "X", "00:00:00:00:00:01",
				"101", "95");
	}

	@AfterClass
	public static void stop() throws Exception {
		IxnoViaMgmt.fina();
		agent.close();
		agentWithoutCircuit3.close();
	}

	private static int freePort() throws Exception {
		// The socket is closed before returning so an agent can bind the port it reported.
		try (DatagramSocket socket = new DatagramSocket()) {
			return socket.getLocalPort();
		}
	}

	/**
	 * A 1-second timeout keeps the no-answer test to about one second.
	 */
	private static Map<String, String> v1(String address) {
		return Map.of("SNMP_ADDRESS", address, "SNMP_PROTOCOL", "V1", "SNMP_COMMUNITY_STRING", "public",
				"REQUESTED_TIMEOUT", "1");
	}

	/**
	 * Only the authentication password varies; everything else matches the agent's V3 user.
	 */
	private static Map<String, String> v3(String authPassword) {
		return Map.of("SNMP_ADDRESS", pdu, "SNMP_PROTOCOL", "V3", "SNMP_USER", "admin", "REQUESTED_TIMEOUT", "1",
				"SNMP_AUTHENTICATION_PROTOCOL", "SHA", "SNMP_AUTHENTICATION_PASSWORD", authPassword,
				"SNMP_ENCRYPTION_PROTOCOL", "AES", "SNMP_ENCRYPTION_PASSWORD", "privpass123");
	}

	private static Object answer(BiConsumer<Map<String, String>, NodeCommEventHandler> job, Map<String, String> node)
			throws Exception {
		// Adapts a two-argument IxnoViaMgmt method into DcmHost's one-argument job; the answer is
		// the result, or the exception if the result is null.
		return DcmHost.answer(handler -> job.accept(node, handler));
	}

	@Test
	public void connectAnswersTrue() throws Exception {
		assertEquals(true, answer(IxnoViaMgmt.getInstance()::connect, v1(pdu)));
	}

	@Test
	public void sysInfoGivesModelAndUpperCaseMac() throws Exception {
		// The agent was given the lower-case MAC and the unit name "PX2-A".
		NodeSysInfo info = (NodeSysInfo) answer(IxnoViaMgmt.getInstance()::getSysInfo, v1(pdu));
		assertEquals("PDU", info.deviceType);
		assertEquals("Hoffman PX2-A PDU", info.deviceModel);
		assertEquals("00:C0:B7:12:34:AB", info.nodeMacAddress);
		assertEquals("00:C0:B7:12:34:AB", info.nodePlatformId);
	}

	/**
	 * A V3-style noSuchObject in the answer must give exactly one handler call, a
	 * PluginOperationFailedException, with no result sent after it.
	 */
	@Test
	public void sysInfoWithAnUnknownOidAnswersOnlyTheFailure() {
		PDU response = new PDU();
		response.add(new VariableBinding(new OID(HoffmanConfig.unitInfoName).append(0), Null.noSuchObject));
		List<Object> events = new ArrayList<>();
		CallbackContext context = new CallbackContext();
		context.callerCallback = (result, e) -> events.add(result != null ? result : e);
		SnmpTransmitCtx ctx = new SnmpTransmitCtx();
		// The callback finds its CallbackContext in userObj, where SnmpSession.get puts it.
		ctx.userObj = context;
		new GetSysInfoCallback().onResponse(new SnmpPayloadRespBase(response), ctx);
		assertEquals(1, events.size());
		assertTrue(events.get(0) instanceof PluginOperationFailedException);
	}

	@Test
	public void instantaneousPowerIsWattsOfTheThreeCircuits() throws Exception {
		assertEquals(watts, ((InstantaneousPowerData) answer(IxnoViaMgmt.getInstance()::getInstantaneousPower, v1(pdu))).data);
	}

	@Test
	public void realTimeDataHasTimePowerAndDivisor() throws Exception {
		Date before = new Date();
		PduRealTimeInfo data = (PduRealTimeInfo) answer(IxnoViaMgmt.getInstance()::getInstantaneousData, v1(pdu));
		assertEquals(watts, data.getPower());
		assertEquals(HoffmanConfig.powerUnitDivisor, data.getPowerUnitDivisor());
		// The timestamp is taken while answering, so it is not earlier than just before the call.
		assertFalse(data.getTime().before(before));
	}

	@Test
	public void noAnswerGivesCommunicationException() throws Exception {
		// A freshly freed port has no listener, so the answer comes after the 1-second timeout.
		assertTrue(answer(IxnoViaMgmt.getInstance()::connect, v1("127.0.0.1/" + freePort()))
				instanceof PluginCommunicationException);
	}

	@Test
	public void errorStatusGivesOperationFailed() throws Exception {
		Exception e = (Exception) answer(IxnoViaMgmt.getInstance()::getInstantaneousPower, v1(pduWithoutCircuit3));
		assertTrue(e instanceof PluginOperationFailedException);
		// The V1 agent answers the unknown circuit-3 OID with noSuchName, error status 2.
		assertEquals("Response error:2", e.getMessage());
	}

	@Test
	public void v3ReadsWithAuthAndPrivacyButNotWithAWrongPasswordOrUser() throws Exception {
		assertEquals(true, answer(IxnoViaMgmt.getInstance()::connect, v3("authpass123")));
		assertEquals(watts, ((InstantaneousPowerData) answer(IxnoViaMgmt.getInstance()::getInstantaneousPower, v3("authpass123"))).data);
		// Building this node replaces admin's keys in the shared USM with wrong ones, so a later
		// V3 call must pass the right password again; any exception is accepted here.
		assertTrue(answer(IxnoViaMgmt.getInstance()::getInstantaneousPower, v3("wrongpass12")) instanceof Exception);
		// With no passwords the unknown user is sent at NOAUTH_NOPRIV, and with no
		// REQUESTED_TIMEOUT the 2-second default applies.
		assertTrue(answer(IxnoViaMgmt.getInstance()::connect,
				Map.of("SNMP_ADDRESS", pdu, "SNMP_PROTOCOL", "V3", "SNMP_USER", "nobody"))
				instanceof PluginOperationFailedException);
	}
}
