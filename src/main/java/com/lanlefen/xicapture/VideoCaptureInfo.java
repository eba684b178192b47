/*
 * Plain holder pairing a device's two integer codes with its name and szDShowID string; all fields
 * are public and mutable.
 */
package com.lanlefen.xicapture;

public class VideoCaptureInfo {
	public int adapterModel;
	public int deviceType;
	public String szName;
	public String szDShowID;
	
	public VideoCaptureInfo(int adapterModel, int deviceType, String szName, String szDShowID) {
		this.adapterModel = adapterModel;
		this.deviceType = deviceType;
		this.szName = szName;
		this.szDShowID = szDShowID;
	}
}
