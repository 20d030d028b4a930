package ni.snmplib;

/** Replacement for ni.snmplib's context of one request: the caller's object, and the error if it failed. */
public class SnmpTransmitCtx {
	public Object userObj;
	public Exception error;
}
