/*
 * Holds the SNMP OIDs, property definitions and capability set that the PDU callbacks and plugin
 * share. OIDs are kept as int arrays that callers wrap in SNMP4J OID objects and compare with
 * startsWith. Each array therefore acts as a prefix, and a response OID with an instance suffix
 * still matches. hoffmanPduProperties describes the configurable node fields, and pluginCapability
 * is filled once by the static block. toBinaryString turns a colon-separated hex string into a bit
 * string.
 */
package ixnovia;

import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.Option;
import com.intel.dcm.intf.plugin.helpers.OptionType;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;

import org.snmp4j.smi.OctetString;

/**
*
* This class contains object identities for interested information in 
* SNMP requests and responses.
* 
*/
public class HoffmanConfig {
	/**
	 * Standard MIB-2 system group objects, stored without an instance suffix.
	 */
	public static final int[] sysDescr = { 1, 3, 6, 1, 2, 1, 1, 1 };
	public static final int[] sysObjectID = { 1, 3, 6, 1, 2, 1, 1, 2 };
	public static final int[] sysUpTime = { 1, 3, 6, 1, 2, 1, 1, 3 };
	public static final int[] sysContact = { 1, 3, 6, 1, 2, 1, 1, 4 };
	public static final int[] sysName = { 1, 3, 6, 1, 2, 1, 1, 5 };
	public static final int[] sysLocation = { 1, 3, 6, 1, 2, 1, 1, 6 };
	public static final int[] sysServices = { 1, 3, 6, 1, 2, 1, 1, 7 };

    /**
     * Standard interface-table physical address column for interface indexes 1 and 2;
     * GetSysInfoCallback takes either one as a candidate MAC address.
     */
    public static final int[] IfPhysAddress1    = {1, 3, 6, 1, 2, 1, 2, 2, 1, 6, 1};
    public static final int[] IfPhysAddress2    = {1, 3, 6, 1, 2, 1, 2, 2, 1, 6, 2};

    /**
     * Unit information objects under the private enterprises arc; GetSysInfoCallback matches
     * unitInfoName for the model and unitInfoMAC for the address.
     */
    public static final int[] unitInfoMainCount  = {1, 3, 6, 1, 4, 1, 21239, 3, 1, 6};
    public static final int[] unitInfoTitle      = {1, 3, 6, 1, 4, 1, 21239, 3, 1, 1};
    public static final int[] unitInfoName       = {1, 3, 6, 1, 4, 1, 21239, 3, 1, 3};
    public static final int[] unitInfoVersion    = {1, 3, 6, 1, 4, 1, 21239, 3, 1, 2};
    public static final int[] unitInfoMAC        = {1, 3, 6, 1, 4, 1, 21239, 3, 1, 4};
    public static final int[] unitInfoIP         = {1, 3, 6, 1, 4, 1, 21239, 3, 1, 5};
    public static final int[] unitInfoAuxCount   = {1, 3, 6, 1, 4, 1, 21239, 3, 1, 7};
    public static final int[] unitInfoProductID  = {1, 3, 6, 1, 4, 1, 21239, 3, 1, 8};

    /**
     * Columns of the main channel table, with one row per channel; mainChannelDeciAmps holds
     * current in tenths of an amp, which is why the callbacks multiply readings by 0.1.
     */
    public static final int[] mainChannelIndex    = {1, 3, 6, 1, 4, 1, 21239, 3, 2, 1, 1};
    public static final int[] mainChannelName     = {1, 3, 6, 1, 4, 1, 21239, 3, 2, 1, 2};
    public static final int[] mainChannelFriendly = {1, 3, 6, 1, 4, 1, 21239, 3, 2, 1, 3};
    public static final int[] mainChannelDeciAmps = {1, 3, 6, 1, 4, 1, 21239, 3, 2, 1, 4};
    public static final int[] mainChannelGroup    = {1, 3, 6, 1, 4, 1, 21239, 3, 2, 1, 5};

    /**
     * Each circuit OID is mainChannelDeciAmps with row index 1, 2 or 3 appended, selecting the
     * current readings of three channels.
     */
    public static final int[] ampsCircuit1 = {1, 3, 6, 1, 4, 1, 21239, 3, 2, 1, 4, 1};
    public static final int[] ampsCircuit2 = {1, 3, 6, 1, 4, 1, 21239, 3, 2, 1, 4, 2};
    public static final int[] ampsCircuit3 = {1, 3, 6, 1, 4, 1, 21239, 3, 2, 1, 4, 3};

    /**
     * Same column layout as the main channel table, one subtree over (3, 3 instead of 3, 2).
     */
    public static final int[] auxChannelIndex    = {1, 3, 6, 1, 4, 1, 21239, 3, 3, 1, 1};
    public static final int[] auxChannelName     = {1, 3, 6, 1, 4, 1, 21239, 3, 3, 1, 2};
    public static final int[] auxChannelFriendly = {1, 3, 6, 1, 4, 1, 21239, 3, 3, 1, 3};
    public static final int[] auxChannelDeciAmps = {1, 3, 6, 1, 4, 1, 21239, 3, 3, 1, 4};
    public static final int[] auxChannelGroup    = {1, 3, 6, 1, 4, 1, 21239, 3, 3, 1, 5};

    /**
     * Node properties with their options: SNMP_ADDRESS and SNMP_PROTOCOL are mandatory, and the
     * protocol is chosen from V1 or V3. Both passwords are write-only and hidden, and PLATFORM_ID
     * is write-once and unique. DEVICE_TYPE and DEVICE_MODEL are read-only with defaults PDU and
     * Unknown, and REQUESTED_TIMEOUT defaults to 2. The EntityProperty entries are read-only
     * except DISTINGUISHED_NAME.
     */
    public static final PropertyEx[] hoffmanPduProperties = {
		new PropertyEx("SNMP_COMMUNITY_STRING"),
        new PropertyEx("SNMP_USER"),
		new PropertyEx("SNMP_ADDRESS", new Option(OptionType.MANDATORY,	"True")),
		new PropertyEx("SNMP_PROTOCOL", 
				new Option(OptionType.MANDATORY, "True"), new Option(OptionType.SELECTION, "V1|V3")),
		new PropertyEx("SNMP_AUTHENTICATION_PASSWORD", new Option(
				OptionType.ACCESS_MODE, "WRITE_ONLY"), new Option(
				OptionType.HIDDEN, "True")),
		new PropertyEx("SNMP_ENCRYPTION_PASSWORD", new Option(
				OptionType.ACCESS_MODE, "WRITE_ONLY"), new Option(
				OptionType.HIDDEN, "True")),
		new PropertyEx("SNMP_AUTHENTICATION_PROTOCOL", new Option(
				OptionType.ACCESS_MODE, "READ_WRITE")),
		new PropertyEx("SNMP_ENCRYPTION_PROTOCOL", new Option(
				OptionType.ACCESS_MODE, "READ_WRITE")),
		new PropertyEx("PLATFORM_ID", new Option(OptionType.ACCESS_MODE, "WRITE_ONCE"), 
				new Option(OptionType.UNIQUE, "True")),
		new PropertyEx("DEVICE_TYPE", new Option(OptionType.ACCESS_MODE, "READ_ONLY"),
				new Option(OptionType.DEFAULT, "PDU")),
		new PropertyEx("DEVICE_MODEL", new Option(OptionType.ACCESS_MODE, "READ_ONLY"),
				new Option(OptionType.DEFAULT, "Unknown")),
		new PropertyEx("REQUESTED_TIMEOUT", new Option(OptionType.ACCESS_MODE, "READ_WRITE"), 
				new Option(OptionType.DEFAULT, "2")),
		new PropertyEx(EntityProperty.NODE_IDRAC_TYPE.toString(), new Option(OptionType.ACCESS_MODE,"READ_ONLY")),
        new PropertyEx(EntityProperty.BLADE_FORM_FACTOR.toString(), new Option(OptionType.ACCESS_MODE,"READ_ONLY")),
        new PropertyEx(EntityProperty.ASSET_TAG.toString(), new Option(OptionType.ACCESS_MODE,"READ_ONLY")),
        new PropertyEx(EntityProperty.MGMT_CONSOLE_URL.toString(), new Option(OptionType.ACCESS_MODE,"READ_ONLY")),
        new PropertyEx(EntityProperty.IDRAC_TAG.toString(), new Option(OptionType.ACCESS_MODE,"READ_ONLY")),
        new PropertyEx(EntityProperty.FIRMWARE_VERSION.toString(), new Option(OptionType.ACCESS_MODE,"READ_ONLY")),
        new PropertyEx(EntityProperty.MGMT_PROCESSOR_TYPE.toString(), new Option(OptionType.ACCESS_MODE,"READ_ONLY")),
        new PropertyEx(EntityProperty.BMC_GUID.toString(), new Option(OptionType.ACCESS_MODE,"READ_ONLY")),
        new PropertyEx(EntityProperty.OUTLET_NUM.toString(), new Option(OptionType.ACCESS_MODE,"READ_ONLY")),
		new PropertyEx(EntityProperty.DISTINGUISHED_NAME.toString(), new Option(OptionType.ACCESS_MODE,"READ_WRITE")),
	};
	
    /**
     * Capability types named for the plugin; only instantPower and realTimeMonitoring are added to
     * pluginCapability below.
     */
    public static final NodeCapabilityType instantPower = NodeCapabilityType.INSTANT_POWER;
    public static final NodeCapabilityType realTimeMonitoring  = NodeCapabilityType.REAL_TIME_MONITORING;
    
    public static final NodeCapabilityType highLoadEvent       = NodeCapabilityType.PDU_HIGH_LOAD_EVENT;
    public static final NodeCapabilityType outletOnEvent       = NodeCapabilityType.PDU_OUTLET_ON_EVENT;
    public static final NodeCapabilityType outletOffEvent      = NodeCapabilityType.PDU_OUTLET_OFF_EVENT;
    
    public static final NodeCapabilityType outletControl      = NodeCapabilityType.OUTLET_STATE_CONTROL;
    public static final NodeCapabilityType outletMonitoring   = NodeCapabilityType.OUTLET_STATE_MONITORING;
    
    public static final NodeCapabilityType realTimeOutletMonitoring   = NodeCapabilityType.REAL_TIME_OUTLET_MONITORING;
    
    public static int BIT_ON_SENSE = 0;
    public static int POWER_CONTROL = 2;
    public static int OUTLET_LOAD = 1;
    public static int OUTLET_VOLTAGE = 7;
    public static int OUTLET_POWER = 8;
    
    public static final int maxPeriod    = 32767;
    public static final int minPeriod    = 1;
    
    public static int powerUnitDivisor = 1;

    /**
     * Shared mutable instance filled when the class loads; the static block runs before any other
     * code can read it.
     */
    public static NodeCapabilities pluginCapability = new NodeCapabilities();
	static{
	    pluginCapability.addCapability(instantPower);
	    pluginCapability.addCapability(realTimeMonitoring);
    }
	
	/**
	 * Parses a colon-separated hex string into bytes and returns each byte as eight binary digits,
	 * most significant first; for example "0A:FF" gives 0000101011111111.
	 */
	public static String toBinaryString(String cap){
        OctetString bits = OctetString.fromHexString(cap, ':');
        byte[] b = bits.getValue();
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < b.length; i++) {
            // Masking with 0xFF turns a negative byte such as 0xFF (-1) into 255, so
            // toBinaryString yields eight digits instead of thirty-two.
            String bs = Integer.toBinaryString(b[i] & 0xFF);    
            // Integer.toBinaryString drops leading zeros, so 0x0A gives 1010 and four zeros are
            // prepended here.
            int prefixLength = 8 - bs.length();
            for (int j = 0; j < prefixLength; j++) {
                sb.append('0');
            }
            sb.append(bs);
        }

        return sb.toString();
	}
}
