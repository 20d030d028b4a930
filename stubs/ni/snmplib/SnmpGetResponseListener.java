package ni.snmplib;

/** Replacement for ni.snmplib's listener of the answer to an SNMP GET. */
public interface SnmpGetResponseListener {
	void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx);
}
