package ni.snmplib;

import java.io.IOException;

import org.snmp4j.MessageDispatcher;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;
import org.snmp4j.util.DefaultPDUFactory;

/**
 * Replacement for ni.snmplib's SNMP session: V1 and V3 (with its own USM) over UDP,
 * handed on to snmp4j, with an asynchronous GET.
 */
public class SnmpSession {
	public final Snmp snmp;
	public final USM usm;

	public SnmpSession(String localAddress) throws IOException {
		SecurityProtocols.getInstance().addPredefinedProtocolSet(SecurityProtocols.SecurityProtocolSet.maxCompatibility);
		usm = new USM(SecurityProtocols.getInstance(), new OctetString(MPv3.createLocalEngineID()), 0);
		MessageDispatcher dispatcher = new MessageDispatcherImpl();
		dispatcher.addMessageProcessingModel(new MPv1());
		dispatcher.addMessageProcessingModel(new MPv3(usm));
		snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping(new UdpAddress(localAddress)));
		snmp.listen();
	}

	/** Sends a GET of the oids; the listener gets the answer, with userObj in its context. */
	public void get(Target<?> target, OID[] oids, SnmpGetResponseListener listener, Object userObj) throws IOException {
		PDU pdu = DefaultPDUFactory.createPDU(target, PDU.GET);
		for (OID oid : oids) {
			pdu.add(new VariableBinding(oid));
		}
		snmp.send(pdu, target, null, new ResponseListener() {
			public <A extends org.snmp4j.smi.Address> void onResponse(ResponseEvent<A> event) {
				snmp.cancel(event.getRequest(), this);
				SnmpTransmitCtx ctx = new SnmpTransmitCtx();
				ctx.userObj = userObj;
				PDU response = event.getResponse();
				if (event.getError() != null) {
					ctx.error = event.getError();
				} else if (response == null) {
					ctx.error = new SnmpCommunicationException(
							SnmpCommunicationException.SnmpCommunicationExceptionReason.TIME_OUT,
							"No answer from " + target.getAddress());
				} else if (response.getType() == PDU.REPORT) {
					ctx.error = new Exception("Report " + response.getVariableBindings());
				}
				listener.onResponse(response == null ? null : new SnmpPayloadRespBase(response), ctx);
			}
		});
	}

	public void close() throws IOException {
		snmp.close();
	}
}
