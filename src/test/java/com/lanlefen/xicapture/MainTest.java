/*
 * Exercises the capture window and its Property dialog through Swing: each test builds a Main,
 * which opens its device, then checks the handles it holds, the preview on screen and the dialog's
 * Information and video tabs, and finally the closing behaviour. Tests reach widgets by walking
 * the component tree with Find, and reach windows by polling with WaitFor, because modal dialogs
 * block the thread that opens them. The field main and the system properties xistream.devices and
 * xistream.signal are shared between tests, and the @After method resets them so that each test
 * starts with a fresh frame and default settings.
 */
package com.lanlefen.xicapture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Start, preview, the Property dialog's two tabs and closing, through Main and PropertyDialog on the stand-in library of stubs/. */
public class MainTest {

	/**
	 * Only tests that open a frame assign this, so the no-device test leaves it null and teardown
	 * skips the close.
	 */
	private Main main;

	/**
	 * Clears both properties, disposes any dialog still open, and only then closes and disposes
	 * the frame. Close runs the closing listeners so the device handles are released before the
	 * frame is disposed.
	 */
	@After
	public void CloseAll() throws Exception {
		System.clearProperty("xistream.devices");
		System.clearProperty("xistream.signal");
		for (Window window : Window.getWindows()) {
			if (window instanceof JDialog) {
				SwingUtilities.invokeAndWait(window::dispose);
			}
		}
		if (main != null) {
			Close(main);
			SwingUtilities.invokeAndWait(main::dispose);
		}
	}

	@Test
	public void StartOnDeviceShowsLivePreviewThatFollowsTheWindow() throws Exception {
		main = new Main();
		assertTrue(main.isShowing());
		assertEquals("XICapture", main.getTitle());
		// Non-zero handles show the device, its property object and the renderer were opened; the
		// renderer handle is static, so it outlives the instance.
		assertNotEquals(0, main.m_hVideoDevice);
		assertNotEquals(0, main.m_hProperty);
		assertNotEquals(0, Main.m_hVideoRenderer);
		Component preview = main.getContentPane().getComponent(0);
		// Two widths check that the preview stretches with the window; the 600 ms pause lets the
		// resize repaint before the screen region under the preview is captured. Pixels two in
		// from the left and three in from the right are sampled, and the mask drops alpha.
		for (int nWidth : new int[] { 800, 1000 }) {
			SwingUtilities.invokeAndWait(() -> main.setSize(nWidth, 600));
			Thread.sleep(600);
			BufferedImage shot = new Robot().createScreenCapture(new Rectangle(preview.getLocationOnScreen(), preview.getSize()));
			// the test picture's first and last colour bars, from edge to edge of the preview
			assertEquals(0xBFBFBF, shot.getRGB(2, shot.getHeight() / 3) & 0xFFFFFF);
			assertEquals(0x0000BF, shot.getRGB(shot.getWidth() - 3, shot.getHeight() / 3) & 0xFFFFFF);
		}
	}

	@Test
	public void NoDeviceSaysSoAndOpensNoWindow() throws Exception {
		System.setProperty("xistream.devices", "0");
		// Main.main runs on its own thread because the error message is modal and blocks until
		// dismissed; after disposing it the thread must end within 5 s with no Main showing.
		Thread thread = new Thread(() -> Main.main(new String[0]));
		thread.start();
		JDialog dialog = (JDialog) WaitFor(window -> window instanceof JDialog);
		assertEquals("Can't find device!", Find(dialog, JOptionPane.class).get(0).getMessage());
		SwingUtilities.invokeAndWait(dialog::dispose);
		thread.join(5000);
		assertFalse(thread.isAlive());
		assertFalse(Arrays.stream(Window.getWindows()).anyMatch(window -> window instanceof Main && window.isShowing()));
	}

	@Test
	public void InformationTabShowsSerialNumberAndInputSignal() throws Exception {
		main = new Main();
		// Each pair is a value for xistream.signal and the label text the Information tab must
		// then show.
		String[][] signals = { { "1920x1080@400000p", "1920 x 1080 @ 25.00p" }, { "1920x1080@400000i", "1920 x 1080 @ 50.00i" }, { "none", "No Present" } };
		for (String[] signal : signals) {
			// The dialog is reopened for each value so the new signal is read again.
			System.setProperty("xistream.signal", signal[0]);
			PropertyDialog dialog = OpenProperty();
			List<String> texts = new ArrayList<>();
			Find(dialog, JLabel.class).forEach(label -> texts.add(label.getText()));
			assertTrue(texts.toString(), texts.contains("XI-SN-0000") && texts.contains(signal[1]));
			SwingUtilities.invokeAndWait(dialog::dispose);
		}
	}

	@Test
	public void VideoProcAmpSlidersSetTheDeviceAndKeepTheirValues() throws Exception {
		main = new Main();
		PropertyDialog dialog = OpenProperty();
		List<JSlider> sliders = Find(dialog, JSlider.class);
		List<JTextField> texts = Find(dialog, JTextField.class);
		// Sliders and text fields are matched to parameter i by their order in the component tree.
		for (int i = 0; i < 4; i++) {
			JSlider slider = sliders.get(i);
			VideoProcParamRange range = LibXIStream.XIP_GetVideoProcParamRange(main.m_hProperty, i);
			assertEquals(LibXIStream.XIP_GetVideoProcParam(main.m_hProperty, i), slider.getValue());
			assertEquals(range.nParamValueMin + "-" + range.nParamValueMax, slider.getMinimum() + "-" + slider.getMaximum());
			// min + 1 + i gives each slider a distinct in-range value, e.g. min 0 and i = 2 gives
			// 3.
			int nParamValue = range.nParamValueMin + 1 + i;
			SwingUtilities.invokeAndWait(() -> slider.setValue(nParamValue));
			assertEquals(String.valueOf(nParamValue), texts.get(i).getText());
			assertEquals(nParamValue, LibXIStream.XIP_GetVideoProcParam(main.m_hProperty, i));
		}
		SwingUtilities.invokeAndWait(dialog::dispose);
		// Reopening shows the sliders take their values back from the device, not from the closed
		// dialog.
		dialog = OpenProperty();
		for (int i = 0; i < 4; i++) {
			assertEquals(LibXIStream.XIP_GetVideoProcParamRange(main.m_hProperty, i).nParamValueMin + 1 + i, Find(dialog, JSlider.class).get(i).getValue());
		}
	}

	@Test
	public void DefaultSetsAllFourBackToTheDevicesDefaults() throws Exception {
		main = new Main();
		PropertyDialog dialog = OpenProperty();
		List<JSlider> sliders = Find(dialog, JSlider.class);
		List<JTextField> texts = Find(dialog, JTextField.class);
		// Moving every slider to its minimum first means Default must actually change them, unless
		// a default equals its minimum.
		SwingUtilities.invokeAndWait(() -> sliders.forEach(slider -> slider.setValue(slider.getMinimum())));
		SwingUtilities.invokeAndWait(Find(dialog, JButton.class).stream().filter(button -> button.getText().equals("Default")).findFirst().get()::doClick);
		for (int i = 0; i < 4; i++) {
			int nParamValueDef = LibXIStream.XIP_GetVideoProcParamRange(main.m_hProperty, i).nParamValueDef;
			assertEquals(nParamValueDef, LibXIStream.XIP_GetVideoProcParam(main.m_hProperty, i));
			assertEquals(nParamValueDef, sliders.get(i).getValue());
			assertEquals(String.valueOf(nParamValueDef), texts.get(i).getText());
		}
	}

	@Test
	public void ClosingStopsCaptureAndClosesTheDevice() throws Exception {
		main = new Main();
		Close(main);
		// Closing must zero all three handles, including the static renderer.
		assertEquals(0, main.m_hVideoDevice);
		assertEquals(0, main.m_hProperty);
		assertEquals(0, Main.m_hVideoRenderer);
	}

	/** What the window system does on closing, without the frame's own EXIT_ON_CLOSE. */
	private static void Close(Main main) throws Exception {
		// invokeAndWait so every listener has finished before the caller checks the handles.
		SwingUtilities.invokeAndWait(() -> {
			for (WindowListener listener : main.getWindowListeners()) {
				listener.windowClosing(new WindowEvent(main, WindowEvent.WINDOW_CLOSING));
			}
		});
	}

	/** Filter -> Property; the dialog is modal, so it is clicked on the event thread and waited for. */
	private PropertyDialog OpenProperty() throws Exception {
		JMenu menu = main.getJMenuBar().getMenu(0);
		assertEquals("Filter", menu.getText());
		assertEquals("Property", menu.getItem(0).getText());
		// invokeLater because the modal dialog would block the caller; WaitFor then picks it up
		// once showing.
		SwingUtilities.invokeLater(menu.getItem(0)::doClick);
		return (PropertyDialog) WaitFor(window -> window instanceof PropertyDialog);
	}

	private static Window WaitFor(Predicate<Window> match) throws InterruptedException {
		// Polls up to 100 times at 50 ms, about 5 s, returning the first showing window that
		// matches.
		for (int i = 0; i < 100; i++) {
			for (Window window : Window.getWindows()) {
				if (window.isShowing() && match.test(window)) {
					return window;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no such window");
	}

	/**
	 * Depth-first in component order, so indexes follow layout order; a matching container is
	 * added and also searched.
	 */
	private static <T> List<T> Find(Container container, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component component : container.getComponents()) {
			if (type.isInstance(component)) {
				found.add(type.cast(component));
			}
			if (component instanceof Container) {
				found.addAll(Find((Container) component, type));
			}
		}
		return found;
	}
}
