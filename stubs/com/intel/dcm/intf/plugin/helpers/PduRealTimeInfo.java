package com.intel.dcm.intf.plugin.helpers;

import java.util.Date;

/** Stand-in for the host's real-time data of a PDU. */
public class PduRealTimeInfo {
	private Date time;
	private int power;
	private int powerUnitDivisor;

	public Date getTime() { return time; }
	public void setTime(Date time) { this.time = time; }
	public int getPower() { return power; }
	public void setPower(int power) { this.power = power; }
	public int getPowerUnitDivisor() { return powerUnitDivisor; }
	public void setPowerUnitDivisor(int powerUnitDivisor) { this.powerUnitDivisor = powerUnitDivisor; }

	public String toString() {
		return time + ": " + power + " W / " + powerUnitDivisor;
	}
}
