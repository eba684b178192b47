/*
 * Opens the first capture device and shows its video in a preview applet at the center of an 800 x
 * 600 window. main builds the frame only when a device exists. The constructor gets the applet's
 * window handle and calls OpenVideoDevice, which opens the device, its property handle and a
 * renderer. It then calls ResizeWindow, which configures and starts capture at 1920 x 1080. Window
 * activation, moves and resizes call UpdateRenderer, and closing releases every handle; the handle
 * fields are the shared state, with NULL (0) meaning not open.
 */
package com.lanlefen.xicapture;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.nio.ByteBuffer;

import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Main extends JFrame {
	
	private static final long serialVersionUID = 1L;
	private static final int  NULL			   = 0;
	private static final int  WIDTH		       = 800;
	private static final int  HEIGHT		   = 600;
	private static final int  CAPTURE_WIDTH    = 1920;
	private static final int  CAPTURE_HEIGHT   = 1080;
	private static final int  FRAME_DURATION   = 400000;
	private static final int  COLOR_SPACE 	   = 0;
	
	protected int m_hVideoDevice = NULL;
	protected int m_hProperty    = NULL;
	/**
	 * Static, so every Main instance shares this one renderer handle.
	 */
	protected static int m_hVideoRenderer = NULL;
	protected int m_hWnd         = NULL;
	private JApplet m_PriviewApplet;
	
	public Main() {
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// JFrame runs its listeners before EXIT_ON_CLOSE exits, so handles are released
				// and the library uninitialized first.
				CloseVideoDevice();
				LibXIStream.XIS_Uninitialize();
			}
			
			public void windowActivated(WindowEvent e) {
				UpdateRenderer();
			}
		});
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				UpdateRenderer();
			}
			public void componentMoved(ComponentEvent e) {
				UpdateRenderer();
			}
		});
		JMenuBar menuBar = new JMenuBar();
		setJMenuBar(menuBar);
		JMenu menu   = new JMenu("Filter");
		menuBar.add(menu);
		
		JMenuItem propertyItem = new JMenuItem("Property");
		menu.add(propertyItem);
		propertyItem.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The dialog is modal, so this call returns only after the dialog is closed.
				new PropertyDialog(m_hProperty);
			}
		});
		
	    JPanel contentPane = new JPanel();
	    contentPane.setLayout(new BorderLayout());
	    setContentPane(contentPane);
	    
	    m_PriviewApplet = new JApplet();
	    m_PriviewApplet.setIgnoreRepaint(true);
		contentPane.add(m_PriviewApplet, BorderLayout.CENTER);
	    
	    setTitle("XICapture");
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the window; on a 1920 x 1080 screen it lands at (560, 240).
		setBounds((dimension.width - WIDTH)/2, (dimension.height - HEIGHT)/2, WIDTH, HEIGHT);
		setVisible(true);
		
		// Requested only after setVisible, so the applet is already shown when its handle is
		// taken.
		int hWnd = LibXIStream.GetJavaWnd(m_PriviewApplet);
		if (OpenVideoDevice(0, hWnd) == false) {
			JOptionPane.showMessageDialog(null, "Open video device fail !", "Error", JOptionPane.ERROR_MESSAGE);
			System.exit(0);
		}
	}
	
	private boolean OpenVideoDevice(int nIndex, int hWnd) {
		// A zero hWnd is accepted only when an earlier call stored m_hWnd, and that stored handle
		// is then reused.
		if (hWnd == NULL && m_hWnd == NULL) {
			return false;
		}
		
		// Releases any handles from a previous open so they are not overwritten.
		CloseVideoDevice();
		
		String szDShowID = LibXIStream.XIS_GetVideoCaptureInfo(nIndex);
		m_hVideoDevice = LibXIStream.XIS_OpenVideoCapture(szDShowID);
		if (m_hVideoDevice == NULL) {
			return false;
		}
		
		m_hProperty = LibXIStream.XIS_OpenVideoCapturePropertyHandle(m_hVideoDevice);
		if (m_hProperty == NULL) {
			return false;
		}
		
		if (hWnd != NULL) {
			m_hWnd = hWnd;
		}
		
		m_hVideoRenderer = LibXIStream.XIS_CreateVideoRenderer(m_hWnd, COLOR_SPACE, CAPTURE_WIDTH, CAPTURE_HEIGHT);
		if (m_hVideoRenderer == NULL) {
			return false;
		}
		
		ResizeWindow();

		return true;
	}
	
	/**
	 * Each handle is released only if set and is then reset to NULL, so repeated calls, or a call
	 * after a partial open, do no more.
	 */
	private void CloseVideoDevice() {
		if (m_hVideoDevice != NULL) {
			LibXIStream.XIS_StopVideoCapture(m_hVideoDevice);
			LibXIStream.XIS_CloseVideoCapture(m_hVideoDevice);
			m_hVideoDevice = NULL;
		}
		if (m_hProperty != NULL) {
			LibXIStream.XIP_ClosePropertyHandle(m_hProperty);
			m_hProperty = NULL;
		}
		if (m_hVideoRenderer != NULL) {
			LibXIStream.XIS_DestroyVideoRenderer(m_hVideoRenderer);
			m_hVideoRenderer = NULL;
		}
	}
	
	/**
	 * Capture is stopped before the format and callback are set and is restarted last. The
	 * renderer is reset and repositioned in between.
	 */
	public void ResizeWindow() {
		LibXIStream.XIS_StopVideoCapture(m_hVideoDevice);
		LibXIStream.XIS_SetVideoCaptureFormat(m_hVideoDevice, COLOR_SPACE, CAPTURE_WIDTH, CAPTURE_HEIGHT, FRAME_DURATION);
		LibXIStream.XIS_SetVideoCaptureCallback(m_hVideoDevice);
		
		if (m_hVideoRenderer != NULL) {
			LibXIStream.XIS_ResetVideoRenderer(m_hVideoRenderer, m_hWnd, COLOR_SPACE, CAPTURE_WIDTH, CAPTURE_HEIGHT);
			UpdateRenderer();
		}
		
		LibXIStream.XIS_StartVideoCapture(m_hVideoDevice, COLOR_SPACE, CAPTURE_WIDTH, CAPTURE_HEIGHT);
	}
	
	public void UpdateRenderer() {
		if (m_hVideoRenderer != NULL) {
			// The renderer is rebuilt only when the native check asks for it, but its position is
			// updated on every call.
			if (LibXIStream.IsResetVideoRenderer(m_hWnd)) {
				LibXIStream.XIS_ResetVideoRenderer(m_hVideoRenderer, m_hWnd, COLOR_SPACE, CAPTURE_WIDTH, CAPTURE_HEIGHT);
			}
			LibXIStream.XIS_SetVideoRendererPosition(m_hVideoRenderer, m_hWnd);
		}
	}
	
	public void VideoCaptureCallback(ByteBuffer videoBuffer, int cbStride) {
		// Does nothing once CloseVideoDevice has cleared the renderer handle.
		if (m_hVideoRenderer != NULL) {
			LibXIStream.XIS_VideoRendererDrawImage(m_hVideoRenderer, videoBuffer, cbStride, 0);
		}
	}
	
	public static void main(String args[]) {
		LibXIStream.XIS_Initialize();
		int nDeviceCount = LibXIStream.XIS_GetVideoCaptureCount();
		// With no device nothing is opened, so only the library is uninitialized here. Otherwise
		// the frame's close handler does that.
		if (nDeviceCount > 0) {
			new Main();
		} else {
			JOptionPane.showMessageDialog(null, "Can't find device!", "Error", JOptionPane.ERROR_MESSAGE);
			LibXIStream.XIS_Uninitialize();
		}
	}
}
