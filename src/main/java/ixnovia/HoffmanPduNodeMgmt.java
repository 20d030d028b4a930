/*
 * Builds an SNMP target for one PDU from the node's property map, either an SNMPv1 community or an
 * SNMPv3 USM user, and sends asynchronous GETs of fixed OID sets through the session it is given.
 * The session is shared, and the V3 branch of the constructor changes that session's user
 * registry, so the target must be built before any GET. Each public job pairs a new callback
 * object with a new CallbackContext holding the host's handler and this node, then passes both to
 * session.get. The answer reaches the callback later on the SNMP library's thread, while a send
 * that throws is reported to the handler at once.
 */
package ixnovia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;

import java.io.IOException;
import java.util.Map;

import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpSession;

import org.snmp4j.CommunityTarget;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

/**
*
* This class manages one Hoffman PDU, built from its node property values:
* it sends each SNMP GET with a fresh callback that answers the host.
* 
*/
public class HoffmanPduNodeMgmt {

	/**
	 * Scalar OIDs get the instance suffix .0; the unit name comes first so nameOids can reuse it.
	 */
	private static final OID[] sysInfoOids = { new OID(HoffmanConfig.unitInfoName).append(0),
			new OID(HoffmanConfig.unitInfoMAC).append(0) };
	/**
	 * Connect asks only for the unit name.
	 */
	private static final OID[] nameOids = { sysInfoOids[0] };
	/**
	 * These OIDs are sent without a .0 suffix, and both power jobs GET all three in one request,
	 * so a device that lacks any one of them fails the whole request.
	 */
	private static final OID[] ampsOids = { new OID(HoffmanConfig.ampsCircuit1),
			new OID(HoffmanConfig.ampsCircuit2), new OID(HoffmanConfig.ampsCircuit3) };

	/**
	 * Owned by IxnoViaMgmt and shared by every node, including its USM user table.
	 */
	private final SnmpSession session;
	private final Target<UdpAddress> target;

	/**
	 * Properties are read once here; a missing SNMP_ADDRESS makes contains throw a
	 * NullPointerException.
	 */
	public HoffmanPduNodeMgmt(SnmpSession session, Map<String, String> properties) {
		this.session = session;
		String address = properties.get("SNMP_ADDRESS");
		UdpAddress udpAddress = new UdpAddress(address.contains("/") ? address : address + "/161");
		// Only the exact value "V3" selects USM; any other value, or none, falls through to the
		// community branch.
		if ("V3".equals(properties.get("SNMP_PROTOCOL"))) {
			OctetString user = new OctetString(properties.get("SNMP_USER"));
			String authPassword = properties.get("SNMP_AUTHENTICATION_PASSWORD");
			String privPassword = properties.get("SNMP_ENCRYPTION_PASSWORD");
			// Authentication is used only when its password is present; any protocol other than
			// exactly "SHA" becomes MD5.
			OID auth = authPassword == null ? null
					: "SHA".equals(properties.get("SNMP_AUTHENTICATION_PROTOCOL")) ? AuthSHA.ID : AuthMD5.ID;
			// Likewise, any privacy protocol other than exactly "AES" becomes DES.
			OID priv = privPassword == null ? null
					: "AES".equals(properties.get("SNMP_ENCRYPTION_PROTOCOL")) ? PrivAES128.ID : PrivDES.ID;
			// The USM is shared, so this replaces the keys of any earlier node with the same user
			// name by this node's keys.
			session.usm.removeAllUsers(user);
			session.usm.addUser(new UsmUser(user, auth, auth == null ? null : new OctetString(authPassword),
					priv, priv == null ? null : new OctetString(privPassword)));
			// Priv configured gives AUTH_PRIV, auth alone gives AUTH_NOPRIV, neither gives
			// NOAUTH_NOPRIV; the context engine ID is empty.
			target = new UserTarget<>(udpAddress, user, new byte[0], priv != null ? SecurityLevel.AUTH_PRIV
					: auth != null ? SecurityLevel.AUTH_NOPRIV : SecurityLevel.NOAUTH_NOPRIV);
		} else {
			target = new CommunityTarget<>(udpAddress, new OctetString(properties.get("SNMP_COMMUNITY_STRING")));
			// Every non-V3 node, whatever SNMP_PROTOCOL says, is sent as SNMPv1.
			target.setVersion(SnmpConstants.version1);
		}
		// Seconds to milliseconds: the default "2" gives 2000 ms. A non-numeric value throws
		// NumberFormatException from the constructor.
		target.setTimeout(1000L * Integer.parseInt(properties.getOrDefault("REQUESTED_TIMEOUT", "2")));
	}

	public void connect(NodeCommEventHandler handler) {
		get(new ConnectCallback(), handler, nameOids);
	}

	public void getSysInfo(NodeCommEventHandler handler) {
		get(new GetSysInfoCallback(), handler, sysInfoOids);
	}

	public void getInstantaneousPower(NodeCommEventHandler handler) {
		get(new GetInstantaneousPowerCallback(), handler, ampsOids);
	}

	public void getInstantaneousData(NodeCommEventHandler handler) {
		get(new GetInstantaneousDataCallback(), handler, ampsOids);
	}

	private void get(SnmpGetResponseListener callback, NodeCommEventHandler handler, OID[] oids) {
		CallbackContext context = new CallbackContext();
		context.callerCallback = handler;
		context.node = this;
		try {
			// Returns as soon as the request is sent; timeouts and error statuses arrive later
			// through the callback, not here.
			session.get(target, oids, callback, context);
		} catch (IOException e) {
			// The result is null and only the exception carries the failure.
			handler.handleEvent(null, new PluginCommunicationException(e.getMessage()));
		}
	}
}
