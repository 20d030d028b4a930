package hoffman;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import ni.snmplib.SnmpSession;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.PDU;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;

/**
 * Stand-in for a Hoffman PDU, a device: an SNMP agent on a loopback port that answers GET
 * with the values given on its command line, to a V1 community and to one V3 user.
 * Usage: HoffmanPdu port community unitName mac [deciAmps1 [deciAmps2 [deciAmps3
 *        [user authProtocol(MD5|SHA) authPassword privProtocol(DES|AES) privPassword]]]]
 * An OID it was not given is answered as unknown: noSuchName in V1, noSuchObject in V3.
 */
public class HoffmanPdu implements CommandResponder {
	private final Map<OID, Variable> values = new HashMap<>();
	private final OctetString community;

	private HoffmanPdu(String[] args) {
		community = new OctetString(args[1]);
		values.put(new OID("1.3.6.1.4.1.21239.3.1.3.0"), new OctetString(args[2]));
		values.put(new OID("1.3.6.1.4.1.21239.3.1.4.0"), OctetString.fromHexString(args[3], ':'));
		for (int i = 4; i < Math.min(args.length, 7); i++) {
			values.put(new OID("1.3.6.1.4.1.21239.3.2.1.4." + (i - 3)), new Integer32(Integer.parseInt(args[i])));
		}
	}

	public static SnmpSession start(String... args) throws IOException {
		SnmpSession session = new SnmpSession("127.0.0.1/" + args[0]);
		if (args.length > 7) {
			session.usm.addUser(new UsmUser(new OctetString(args[7]), args[8].equals("SHA") ? AuthSHA.ID : AuthMD5.ID,
					new OctetString(args[9]), args[10].equals("AES") ? PrivAES128.ID : PrivDES.ID, new OctetString(args[11])));
		}
		session.snmp.addCommandResponder(new HoffmanPdu(args));
		return session;
	}

	public static void main(String[] args) throws Exception {
		start(args);
		System.out.println("Hoffman PDU stand-in on 127.0.0.1/" + args[0]);
		Thread.currentThread().join();
	}

	public void processPdu(CommandResponderEvent event) {
		PDU pdu = event.getPDU();
		boolean v1 = event.getMessageProcessingModel() == MPv1.ID;
		if (pdu == null || pdu.getType() != PDU.GET || v1 && !community.equals(new OctetString(event.getSecurityName()))) {
			return;
		}
		for (int i = 0; i < pdu.size(); i++) {
			VariableBinding vb = pdu.get(i);
			Variable value = values.get(vb.getOid());
			if (value != null) {
				vb.setVariable(value);
			} else if (v1) {
				pdu.setErrorStatus(PDU.noSuchName);
				pdu.setErrorIndex(i + 1);
				break;
			} else {
				vb.setVariable(Null.noSuchObject);
			}
		}
		pdu.setType(PDU.RESPONSE);
		event.setProcessed(true);
		try {
			event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
					event.getSecurityName(), event.getSecurityLevel(), pdu, event.getMaxSizeResponsePDU(),
					event.getStateReference(), new StatusInformation());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
