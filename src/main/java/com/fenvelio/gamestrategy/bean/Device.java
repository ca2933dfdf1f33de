/*
 * Plain holder of device identifiers and hardware facts, all kept as strings, and sent in the
 * session request together with the app's business info.
 */
package com.fenvelio.gamestrategy.bean;

/**
 * 终端信息
 */
public class Device {

	/**
	 * The session response carries its own deviceid field next to this one.
	 */
	private String deviceid;
	private String imei;
	private String mac;
	private String imsi;
	private String mobile;
	/**
	 * The network type is free text; no set of values is enforced here.
	 */
	private String netType;
	private String os;
	private String modelNo;
	/**
	 * Resolution is a single string, so width and height are not kept as separate numbers.
	 */
	private String resolution;
	/**
	 * Like the other fields, cpu is stored as given, and null if never set.
	 */
	private String cpu;

	public String getDeviceid() {
		return deviceid;
	}

	public void setDeviceid(String deviceid) {
		this.deviceid = deviceid;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getNetType() {
		return netType;
	}

	public void setNetType(String netType) {
		this.netType = netType;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getModelNo() {
		return modelNo;
	}

	public void setModelNo(String modelNo) {
		this.modelNo = modelNo;
	}

	public String getResolution() {
		return resolution;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public String getCpu() {
		return cpu;
	}

	public void setCpu(String cpu) {
		this.cpu = cpu;
	}
}
