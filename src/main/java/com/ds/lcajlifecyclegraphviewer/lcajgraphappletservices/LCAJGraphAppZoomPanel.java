package com.ds.lcajlifecyclegraphviewer.lcajgraphappletservices;

import com.ds.lcajlifecyclegraphviewer.lcajlifecyclegraphapplet.gui.LCAJLifeCycleGraphApp;

import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The zoom bar: a zoom-in and a zoom-out button above the graph
 */
public class LCAJGraphAppZoomPanel extends JPanel implements ActionListener
{
	/**
	*  How much one click zooms
	*/
	private static final double ZOOM_FACTOR = 1.5;

	private LCAJLifeCycleGraphApp _app = null;

	private JPanel _displayPanel = null;

	private IlvManagerView _mgrview = null;

	private JButton _zoomIn = null;

	private JButton _zoomOut = null;

	/**
	* Constructs the zoom bar of the graph application
	*
	* @param app the graph application
	*/
	public LCAJGraphAppZoomPanel(LCAJLifeCycleGraphApp app)
	{
		_app = app;
	}

	public void setDisplayPanel(JPanel displayPanel)
	{
		_displayPanel = displayPanel;
	}

	public void setMgrview(IlvManagerView mgrview)
	{
		_mgrview = mgrview;
	}

	/**
	* Puts the zoom buttons on the bar and the bar above the graph in the display panel
	*/
	public void addZoomControlBar()
	{
		// Labels come from applet parameters; a missing one gives a button with no text.
		_zoomIn = new JButton(_app.getParameter("ZoomInLabel"));
		_zoomOut = new JButton(_app.getParameter("ZoomOutLabel"));
		_zoomIn.addActionListener(this);
		_zoomOut.addActionListener(this);
		add(_zoomIn);
		add(_zoomOut);
		setBackground(new Color(63, 0, 119));
		// setDisplayPanel() must have been called first; the bar takes the NORTH slot of the
		// display panel.
		_displayPanel.add(this, BorderLayout.NORTH);
	}

	/**
	* Zooms the manager view about its centre
	*
	* @param e the action event
	*/
	public void actionPerformed(ActionEvent e)
	{
		// Any other source zooms out. 1 / 1.5 is about 0.667, so one click in and one out give
		// back the same scale.
		double factor = (e.getSource() == _zoomIn) ? ZOOM_FACTOR : 1 / ZOOM_FACTOR;
		// The centre is in view pixels: a 400 x 300 view zooms about (200, 150). setMgrview() must
		// have been called before the first click.
		IlvPoint centre = new IlvPoint(_mgrview.getWidth() / 2f, _mgrview.getHeight() / 2f);
		_mgrview.zoom(centre, factor, factor, true);
	}
}
