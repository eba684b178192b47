/*
 * Ordinals 0 to 3 are the native type codes, so order matters.
 */
package com.lanlefen.xicapture;

public enum VideoProcParamType {
	VideoProcBrightness,
	VideoProcContrast,
	VideoProcHue,
	VideoProcSaturation
}
