package ni.snmplib;

/** Replacement for ni.snmplib's exception of a request that the peer did not answer. */
public class SnmpCommunicationException extends Exception {
	public enum SnmpCommunicationExceptionReason { TIME_OUT }

	private final SnmpCommunicationExceptionReason reason;

	public SnmpCommunicationException(SnmpCommunicationExceptionReason reason, String message) {
		super(message);
		this.reason = reason;
	}

	public SnmpCommunicationExceptionReason getReason() {
		return reason;
	}
}
