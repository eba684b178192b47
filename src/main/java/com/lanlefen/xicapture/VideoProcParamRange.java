/*
 * Slider bounds and reset value for one parameter: PropertyDialog builds each JSlider from min and
 * max, and keeps def for Default.
 */
package com.lanlefen.xicapture;

public class VideoProcParamRange {
	public int   nParamValueMin;
	public int   nParamValueMax;
	public int   nParamValueDef;
	
	public VideoProcParamRange(int nParamValueMin, int nParamValueMax, int nParamValueDef) {
		this.nParamValueMin = nParamValueMin;
		this.nParamValueMax = nParamValueMax;
		this.nParamValueDef = nParamValueDef;
	}
}
