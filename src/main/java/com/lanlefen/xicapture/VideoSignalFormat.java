/*
 * Signal size and frame duration; PropertyDialog divides a constant by the duration to get its
 * rate label.
 */
package com.lanlefen.xicapture;

public class VideoSignalFormat {
	public int nWidth;
	public int nHeight;
	public int nFrameDuration;
	
	public VideoSignalFormat(int nWidth, int nHeight, int nFrameDuration) {
		this.nWidth         = nWidth;
		this.nHeight        = nHeight;
		this.nFrameDuration = nFrameDuration;
	}
}
