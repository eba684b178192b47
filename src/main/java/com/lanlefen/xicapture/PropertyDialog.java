/*
 * Shows a modal two-tab dialog for one property handle. One tab gives the serial number and input
 * signal state, and the other holds four sliders for brightness, contrast, hue and saturation.
 * Each slider is built from the range the native side reports and starts at the current value.
 * Moving a slider updates the read-only text beside it and writes the new value straight to the
 * device. The defaults read while the sliders are built are kept in fields so the Default button
 * can write all four back, and every call passes a VideoProcParamType ordinal as the type.
 */
package com.lanlefen.xicapture;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PropertyDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	private static final int NULL = 0;
	private static final int  WIDTH		       = 440;
	private static final int  HEIGHT		   = 280;
	private int m_hProperty = NULL;
	private JTextField brightnessText;
	private JTextField contrastText;
	private JTextField hueText;
	private JTextField saturationText;
	private JSlider brightnessSlider;
	private JSlider contrastSlider;
	private JSlider hueSlider;
	private JSlider saturationSlider;
	/**
	 * Filled from each range's nParamValueDef in CreateProcPanel and read only by the Default
	 * button.
	 */
	private int nBrightnessValueDef = 0;
	private int nContrastValueDef   = 0;
	private int nHueValueDef        = 0;
	private int nSaturationValueDef = 0;

	public PropertyDialog(int hProperty) {
		m_hProperty = hProperty;
		JTabbedPane tabPane = new JTabbedPane(JTabbedPane.TOP);
		add(tabPane);
		
		JPanel infoPanel = CreateInfoPanel();
		tabPane.addTab("Infomation", infoPanel);
		
		JPanel procPanel = CreateProcPanel();
		tabPane.addTab("Video Proc Amp", procPanel);
		
		setTitle("Property");
		setResizable(false);
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the fixed 440 x 280 dialog on screen, the same way Main places its window.
		setBounds((dimension.width - WIDTH)/2, (dimension.height - HEIGHT)/2, WIDTH, HEIGHT);
		setModal(true);
		// Both tabs are built before this line. Because the dialog is modal, setVisible blocks,
		// and the constructor returns only after the dialog is closed.
		setVisible(true);
	}

	/**
	 * All four slider rows follow one pattern: read the range and current value, keep the default,
	 * then add label, slider and text in columns 0, 1 and 2 of the row.
	 */
	private JPanel CreateProcPanel() {
		JPanel contentPane = new JPanel();
        GridBagLayout gridBagLayout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        contentPane.setLayout(gridBagLayout);
		
        //Brightness Slider
        VideoProcParamRange range = LibXIStream.XIP_GetVideoProcParamRange(m_hProperty, VideoProcParamType.VideoProcBrightness.ordinal());
        // The ordinal is the native type code, so brightness sends 0. Reordering
        // VideoProcParamType would change which parameter is read and written.
        int nParamValue = LibXIStream.XIP_GetVideoProcParam(m_hProperty, VideoProcParamType.VideoProcBrightness.ordinal());
        nBrightnessValueDef = range.nParamValueDef;
        
        JLabel brightnessLabel = new JLabel("Brightness");
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        // c is reused for every cell and GridBagLayout copies it on add. So these insets, left 5
        // and bottom 10, also apply to every later row until the Default button replaces them.
        c.insets.left = 5;
        c.insets.bottom = 10;
        contentPane.add(brightnessLabel, c);
        
        // JSlider starts at the midpoint of min and max. setValue then moves it to the current
        // value, clamped into the range if it lies outside.
        brightnessSlider = new JSlider(range.nParamValueMin, range.nParamValueMax);
        brightnessSlider.setValue(nParamValue);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.gridy = 0;
        contentPane.add(brightnessSlider, c);
        brightnessText = new JTextField(String.valueOf(nParamValue));
        // Read-only; the text only mirrors the slider and is updated by OnBrightnessChanged.
        brightnessText.setEditable(false);
        brightnessText.setColumns(4);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 2;
        c.gridy = 0;
        contentPane.add(brightnessText, c);
        
        // The listener is added only after setValue, so building the slider does not write its
        // starting value back to the device.
        brightnessSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Fires on every change while dragging, so each step is written to the device at
				// once.
				int nParamValue = ((JSlider)e.getSource()).getValue();
				OnBrightnessChanged(nParamValue);
			}
		});
        
        //Contrast Slider
        range = LibXIStream.XIP_GetVideoProcParamRange(m_hProperty, VideoProcParamType.VideoProcContrast.ordinal());
        nParamValue = LibXIStream.XIP_GetVideoProcParam(m_hProperty, VideoProcParamType.VideoProcContrast.ordinal());
        nContrastValueDef = range.nParamValueDef;
        
        JLabel contrastLabel = new JLabel("Contrast");
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 1;
        contentPane.add(contrastLabel, c);
        
        contrastSlider = new JSlider(range.nParamValueMin, range.nParamValueMax);
        contrastSlider.setValue(nParamValue);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.gridy = 1;
        contentPane.add(contrastSlider, c);
        contrastText = new JTextField(String.valueOf(nParamValue));
        contrastText.setEditable(false);
        contrastText.setColumns(4);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 2;
        c.gridy = 1;
        contentPane.add(contrastText, c);
        
        contrastSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				int nParamValue = ((JSlider)e.getSource()).getValue();
				OnContrastChanged(nParamValue);
			}
		});

        //Hue Slider
        range = LibXIStream.XIP_GetVideoProcParamRange(m_hProperty, VideoProcParamType.VideoProcHue.ordinal());
        nParamValue = LibXIStream.XIP_GetVideoProcParam(m_hProperty, VideoProcParamType.VideoProcHue.ordinal());
        nHueValueDef = range.nParamValueDef;
        
        JLabel hueLabel = new JLabel("Hue");
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 2;
        contentPane.add(hueLabel, c);
        
        hueSlider = new JSlider(range.nParamValueMin, range.nParamValueMax);
        hueSlider.setValue(nParamValue);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.gridy = 2;
        contentPane.add(hueSlider, c);
        hueText = new JTextField(String.valueOf(nParamValue));
        hueText.setEditable(false);
        hueText.setColumns(4);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 2;
        c.gridy = 2;
        contentPane.add(hueText, c);
        
        hueSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				int nParamValue = ((JSlider)e.getSource()).getValue();
				OnHueChanged(nParamValue);
			}
		});

        //Saturation Slider
        range = LibXIStream.XIP_GetVideoProcParamRange(m_hProperty, VideoProcParamType.VideoProcSaturation.ordinal());
        nParamValue = LibXIStream.XIP_GetVideoProcParam(m_hProperty, VideoProcParamType.VideoProcSaturation.ordinal());
        nSaturationValueDef = range.nParamValueDef;
        
        JLabel saturationLabel = new JLabel("Saturation");
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 3;
        contentPane.add(saturationLabel, c);
        
        saturationSlider = new JSlider(range.nParamValueMin, range.nParamValueMax);
        saturationSlider.setValue(nParamValue);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.gridy = 3;
        contentPane.add(saturationSlider, c);
        saturationText = new JTextField(String.valueOf(nParamValue));
        saturationText.setEditable(false);
        saturationText.setColumns(4);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 2;
        c.gridy = 3;
        contentPane.add(saturationText, c);
        
        saturationSlider.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				int nParamValue = ((JSlider)e.getSource()).getValue();
				OnSaturationChanged(nParamValue);
			}
		});
        
        //Default Button
        JButton btnDefault = new JButton("Default");
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 2;
        c.gridy = 4;
        // Replaces the shared insets with 20 above and no side padding, so only the button row
        // gets this gap.
        c.insets = new Insets(20, 0, 0, 0);
        contentPane.add(btnDefault, c);
        
        btnDefault.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Writes the defaults to the device first. The setValue calls below then fire the
				// change listener of any slider whose value differs, which writes the same value
				// again.
				LibXIStream.XIP_SetVideoProcParam(m_hProperty, VideoProcParamType.VideoProcBrightness.ordinal(), nBrightnessValueDef);
				LibXIStream.XIP_SetVideoProcParam(m_hProperty, VideoProcParamType.VideoProcContrast.ordinal(),   nContrastValueDef);
				LibXIStream.XIP_SetVideoProcParam(m_hProperty, VideoProcParamType.VideoProcHue.ordinal(),        nHueValueDef);
				LibXIStream.XIP_SetVideoProcParam(m_hProperty, VideoProcParamType.VideoProcSaturation.ordinal(), nSaturationValueDef);
				
				brightnessSlider.setValue(nBrightnessValueDef);
				contrastSlider.setValue(nContrastValueDef);
				hueSlider.setValue(nHueValueDef);
				saturationSlider.setValue(nSaturationValueDef);
				
				// Sets each text directly as well, which covers sliders already at their default,
				// since those fire no change event.
				brightnessText.setText(String.valueOf(nBrightnessValueDef));
				contrastText.setText(String.valueOf(nContrastValueDef));
				hueText.setText(String.valueOf(nHueValueDef));
				saturationText.setText(String.valueOf(nSaturationValueDef));
			}
		});
        
		return contentPane;
	}

	/**
	 * Builds two rows: the serial number, and the input signal status, which shows either size and
	 * rate or No Present.
	 */
	private JPanel CreateInfoPanel() {
		JPanel contentPane = new JPanel();
        GridBagLayout gridBagLayout = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        contentPane.setLayout(gridBagLayout);
		
        JLabel serialLabel = new JLabel("Serial Number : ");
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 0;
        // ipadx stays 20 for every later cell, since c is reused.
        c.ipadx = 20;
        contentPane.add(serialLabel, c);
        
        JLabel serialText = new JLabel();
        serialText.setText(LibXIStream.XIP_GetSerialNo(m_hProperty));
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 1;
        c.gridy = 0;
        contentPane.add(serialText, c);
        
        JLabel statusLabel = new JLabel("Input Signal Status : ");
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridx = 0;
        c.gridy = 1;
        contentPane.add(statusLabel, c);
        
        // Signal format and scan type are queried only when a signal is present.
        if (LibXIStream.XIP_IsSignalPresent(m_hProperty)) {
        	JLabel statusText = new JLabel();
        	VideoSignalFormat signalFormat = LibXIStream.XIP_GetSignalFormat(m_hProperty);
        	System.out.println(signalFormat.nFrameDuration);
    		// Always two decimal places, with no leading digit forced, so 0.5 prints as .50.
    		DecimalFormat format = new DecimalFormat ("#.00");
        	if (!LibXIStream.XIP_IsSignalProgressive(m_hProperty)) {
        		// Interlaced uses twice the numerator. nFrameDuration 400000 gives 20000000 /
        		// 400000 = 50, shown as 1920 x 1080 @ 50.00i.
        		statusText.setText(String.valueOf(signalFormat.nWidth)+" x "+String.valueOf(signalFormat.nHeight)+" @ "+format.format((double)20000000 / signalFormat.nFrameDuration)+"i");
        	}else {
        		// Progressive: nFrameDuration 400000 gives 10000000 / 400000 = 25, shown as 1920 x
        		// 1080 @ 25.00p, and 333667 gives 29.97.
        		statusText.setText(String.valueOf(signalFormat.nWidth)+" x "+String.valueOf(signalFormat.nHeight)+" @ "+format.format((double)10000000 / signalFormat.nFrameDuration)+"p");
        	}
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 1;
            c.gridy = 1;
            contentPane.add(statusText, c);
        }else {
        	JLabel statusText = new JLabel("No Present");
            c.fill = GridBagConstraints.HORIZONTAL;
            c.gridx = 1;
            c.gridy = 1;
            contentPane.add(statusText, c);
        }
                
		return contentPane;
	}
	
	/**
	 * Reached from each slider change, including those the Default button causes through setValue.
	 * It shows the value first, then writes it to the device.
	 */
	private void OnBrightnessChanged(int nParamValue) {
		brightnessText.setText(String.valueOf(nParamValue));
		LibXIStream.XIP_SetVideoProcParam(m_hProperty, VideoProcParamType.VideoProcBrightness.ordinal(), nParamValue);
	}
	
	/**
	 * Same as OnBrightnessChanged, for contrast.
	 */
	private void OnContrastChanged(int nParamValue) {
		contrastText.setText(String.valueOf(nParamValue));
		LibXIStream.XIP_SetVideoProcParam(m_hProperty, VideoProcParamType.VideoProcContrast.ordinal(), nParamValue);
	}
	
	/**
	 * Same as OnBrightnessChanged, for hue.
	 */
	private void OnHueChanged(int nParamValue) {
		hueText.setText(String.valueOf(nParamValue));
		LibXIStream.XIP_SetVideoProcParam(m_hProperty, VideoProcParamType.VideoProcHue.ordinal(), nParamValue);
	}
	
	/**
	 * Same as OnBrightnessChanged, for saturation.
	 */
	private void OnSaturationChanged(int nParamValue) {
		saturationText.setText(String.valueOf(nParamValue));
		LibXIStream.XIP_SetVideoProcParam(m_hProperty, VideoProcParamType.VideoProcSaturation.ordinal(), nParamValue);
	}
}
