package com.ds.lcajlifecyclegraphviewer.lcajlifecyclegraphapplet.gui;

import com.ds.lcajlifecyclegraphviewer.lcajgraphappletservices.LCAJGraphAppZoomPanel;

import ilog.views.IlvGraphic;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.event.ManagerSelectionChangedEvent;
import ilog.views.event.ManagerSelectionListener;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMNode;
import ilog.views.swing.IlvJScrollManagerView;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.ToolTipManager;

/**
 * Listens for three things: actions from the contextual menu item and the side panel buttons,
 * selection changes in the graph, and mouse motion used to drive tooltips. Link selections are
 * handed on to the application.
 */
public class LCAJLifeCycleGraphAppEventHandler  implements ActionListener, ManagerSelectionListener, MouseMotionListener  {
	
	private static final	Color		ENOVIA_BLUE	= new Color(0x3f, 0x00, 0x77);

   
    /**
     * All fields start null and are filled by the constructor or by later events. Code that reads
     * them must allow for null until the matching event has run.
     */
    private LCAJLifeCycleGraphApp	_app 	= null;
   
    private IlvSDMModel 			_dataModel = null;
    private IlvSDMEngine 			_engine = null;
    
    

  
    
    private JPanel 		 _displayPanel   = null;
    private IlvJScrollManagerView 	_scrollview	  = null;
    private Dimension 	 _scrollviewSize = null;

    private JMenuItem _myMenuItem = null;

	private	IlvDefaultSDMNode	_nextObj				= null;		// next display object
	private	IlvDefaultSDMNode	_prevObj				= null;		// previous display object
	private	String				_isOutGoingProp			= null;		// out going property
	private	String				_selectedTransition		= null;		// the transition of the selected link
	private	String				_nextState				= null;		// the next state
	
	//	 GUI implementation

	private	LCAJLifeCycleGraphAddPanel	_sidePanel			= null;
	private	JSplitPane			_splitPane		= null;
	private	JButton   			_sidePanelOKButton = null;
	private	JButton   			_sidePanelCancelButton = null;

	//	 comment text entered by user

	private	String				_commentText		= null;
	
    /**
     * Constructor
     */
    public LCAJLifeCycleGraphAppEventHandler(LCAJLifeCycleGraphApp app) {
       // The display panel, scroll view and engine are read once here. If the application later
       // replaces them, this handler keeps the old references.
       _app			 		= app;
       _displayPanel 		= _app.getDisplayPanel();
       _scrollview	  		= _app.getScrollview();
	   _engine 				= _app.getEngine();
   }  
   
   /**
    * Get the contextual menu item
    * @return the contextual menu item
    */
   public JMenuItem						getContextualMenu() {
	   // Returns null when BASEURL is missing or malformed. In that case _myMenuItem keeps its old
	   // value, which may be null.
	   try {
			URL	baseURL = new URL(_app.getURIParameter("BASEURL"));
			
			// The icon path is resolved against BASEURL, so a base that lacks a trailing slash
			// loses its last path segment.
			URL	iconURL = new URL(baseURL,"file/resources/graphic/icons/command/I_CMD_lcatransition.gif"); 
		
			Image	menuIcon = _app.getImage(iconURL);
			
			final String	 singleChangeLabel =_app.getParameter("ChangeStatus");
			
			_myMenuItem = new JMenuItem(singleChangeLabel,new ImageIcon(menuIcon)); 
			
	    } catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		
		return _myMenuItem;
   }
   
   /**
    * Handle the action event
    * @param e the action event
    */
    public void actionPerformed(ActionEvent e) {
		try {
	    	Object			eSource = e.getSource();

			// Sources are compared by identity. A second call to getContextualMenu replaces
			// _myMenuItem, and events from the earlier item are then ignored.
			if (eSource == _myMenuItem) {
				if (null == _displayPanel) {
					return;
				}

				//  removing all previous components JSPlitPane,JscrollView and Side Panel.

				_displayPanel.removeAll();

				// A new side panel and new button references are created on each menu action.
				// Clicks on buttons from an earlier panel no longer match and are dropped.
				_sidePanel = new LCAJLifeCycleGraphAddPanel(_app);

				_displayPanel.add(_sidePanel,BorderLayout.SOUTH);
				_sidePanelOKButton      = _sidePanel.getOKButton();
				_sidePanelCancelButton  = _sidePanel.getCancelButton();

				if ( null != _sidePanelOKButton && null != _sidePanelCancelButton) {

		            if ( null != _scrollview || null != _sidePanel) {                
	                    
					
		               // Once the split pane is built, the scroll view is inside it. Adding the
		               // scroll view to the display panel afterwards takes it out of the split
		               // pane again, because a Swing component has only one parent.
		               _splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,_scrollview, _sidePanel);
		            
		               _scrollviewSize	= _scrollview.getSize();
		                

		               if ( null != _scrollviewSize) {
							// Gives 100 pixels of the current scroll view height to the side
							// panel. For example, a height of 500 becomes a scroll view of 500x400
							// and a side panel of 500x100. A height below 100 gives a negative
							// size.
							_scrollview.setMinimumSize(new Dimension(_scrollviewSize.width,_scrollviewSize.height-100));
						   _scrollview.setPreferredSize(new Dimension(_scrollviewSize.width,_scrollviewSize.height-100));
     					
						   _sidePanel.setMinimumSize(new Dimension(_scrollviewSize.width,100));
						   _sidePanel.setPreferredSize(new Dimension(_scrollviewSize.width,100));
						   _sidePanel.setBackground(ENOVIA_BLUE);
		               }

					   // These calls run after the preferred sizes are set, so the divider is
					   // placed by the new sizes.
					   _splitPane.resetToPreferredSizes();
					   _splitPane.invalidate();
		  			   _splitPane.repaint();
					   _splitPane.validate();
					   _splitPane.setBackground(ENOVIA_BLUE);
					
					
		               //	 Create Zoom Bar for zooming in and out from Zoom Control Bar

		               LCAJGraphAppZoomPanel zoomPanel = new LCAJGraphAppZoomPanel(_app);
		               zoomPanel.setDisplayPanel(_displayPanel);
		               zoomPanel.setMgrview(_app.getMgrview());
		               // The zoom bar is added to _displayPanel before the scroll view and split
		               // pane. If it uses a BorderLayout region, a later add to the same region
		               // replaces it.
		               zoomPanel.addZoomControlBar();
                    
					
					
		               // 	 Add Scrollview and Split Pane to the Display Panel

					   _displayPanel.add(_scrollview, BorderLayout.CENTER);
					   _displayPanel.add(_splitPane, BorderLayout.SOUTH);
				
					   _displayPanel.invalidate();
					   _displayPanel.validate();
					   _displayPanel.repaint();
					
				
				
		            }
				}
				else {
		  			System.err.println("OK or Cancel button null");
				}
     			
			}  else if (eSource == _sidePanelOKButton) {
				// The comment text is passed on even when it is null. applyChangeStatus runs after
				// the panel is hidden, whatever the comment holds.
				_commentText  = _sidePanel.getCommentText();
	  	
			     _app.setCommentText(_commentText);	//	 To pass current comments to the application

			     if (null == _commentText) {
					System.err.println("Comment text is null");
				}
		
		
		         hideSidePanel();
		
			     _app.applyChangeStatus();

			}  else if (eSource == _sidePanelCancelButton) {
				hideSidePanel();
				
			}
		} catch (Exception E) {
			E.printStackTrace();
		}
    
    }

	/**
	 * Hide the side panel
	 */
	private void 	hideSidePanel() {
		try {
			// Each step is guarded so it can run when the panel was never shown. After this, the
			// removed split pane and side panel are not reused, because the next menu action
			// builds new ones.
			if (null != _splitPane) { 
		        _splitPane.setVisible(false);
	            _splitPane.removeAll();
			}
			 
			if (null != _sidePanel) {
				_sidePanel.setVisible(false);
				_sidePanel.removeAll();
			 }
			 
			 if (null != _displayPanel && null != _scrollview) {
				_displayPanel.remove(_sidePanel);
		        _displayPanel.remove(_splitPane);
			 
		        _displayPanel.add(_scrollview, BorderLayout.CENTER);
				
		        _displayPanel.invalidate();
		        _displayPanel.validate();
		        _displayPanel.repaint();
			}						
		} catch (Exception E) {
			E.printStackTrace();
		}
	}
	
	/** 
     * Callback on selection changed
     * @param e the manager selection event
     */
    public void selectionChanged(ManagerSelectionChangedEvent e) {
		try {
			// The value is cleared first, so an empty selection or an early return leaves no stale
			// outgoing flag.
			_isOutGoingProp	= null;

		    if (null == e || null == _engine) {
				return;
		    }
	
		    Enumeration		selectedObjects = _engine.getSelectedObjects();
			    
		    if (null != selectedObjects) {
				//	 Check if there is some Nodes in the Editor

				while (null != selectedObjects && selectedObjects.hasMoreElements()) {

				    
				
				    //	 is model valid

				    IlvSDMModel	dModel = _engine.getModel();

				    if (null != dModel) {

				      Object obj = selectedObjects.nextElement();
					  	
				      // Each pass overwrites these fields, so when several objects are selected
				      // the last one in the enumeration wins. Node selections also set the
				      // transition to whatever property value they carry.
				      _isOutGoingProp = (String)dModel.getObjectProperty(obj,"isOutGoing");
				      _selectedTransition = (String)dModel.getObjectProperty(obj,"transitionName");	
	  	
	  				  _app.setSelectedTransition(_selectedTransition); //To pass selected link to the application
				     
				      
				      // The next/previous nodes and next state are updated only for links.
				      // Selecting a node leaves the earlier link's values in the application.
				      if((obj instanceof IlvDefaultSDMLink) ) {
						//	 get from & to object of incoming/outgoing link
						
							_nextObj   = (IlvDefaultSDMNode)dModel.getTo(obj);
			     
							_app.setNextObj(_nextObj);	//	 To pass Next Object to the application
							_prevObj   = (IlvDefaultSDMNode)dModel.getFrom(obj);
			     
							_app.setPrevObj(_prevObj);	//	 To pass Prev Object to the application
					      
							// Throws ClassCastException or NullPointerException if the link's
							// target is not an IlvDefaultSDMNode. The catch below logs it and the
							// remaining objects are skipped.
							_nextState = _nextObj.getID();
			     
							_app.setNextState(_nextState);		//		 To pass Next State to the application
	        		  }
				    }				

				}
			}
			
		} catch (Exception E) {
			E.printStackTrace();
		}
    }
    

    
    
    
    
//      Implement MouseMotionListener interface methods

    /** 
     * Handle mouse moved
     * @param e the MouseEvent
     */
    public void mouseMoved(MouseEvent e) {
		try {
   			//	 Checks that the component under the event is an IlvManagerView.

			// This is a local variable, so it is always null here. The enter/exit branches that
			// depend on an earlier object never fire. Every move over an object sends ENTERED and
			// then MOVED.
			IlvGraphic         previousObject    = null;
			Object             source        	   = e.getSource();

			if (!(source instanceof IlvManagerView)) {
			    
				return;
			}
		
			IlvManagerView managerView = (IlvManagerView) source;
   
			if ((null == managerView) || !(managerView.getParent() instanceof JComponent)) {
				return;
			}
		
			//	 Identifies the top object under the cursor.

			IlvPoint pt = new IlvPoint();
			pt.move(e.getX(), e.getY());
			IlvGraphic topObject = managerView.getManager().getObject(pt,managerView);
            
	    
			JComponent parent      = (JComponent) managerView.getParent();
			String     toolTipText = topObject != null? topObject.getToolTipText() : null;
			Point      location    = managerView.getLocation();
			// Converts the coordinates into the parent's space by adding the view's offset inside
			// it. For example, an event at (10,20) in a view located at (5,5) becomes (15,25).
			int        x           = e.getX() + location.x;
			int        y           = e.getY() + location.y;

        
    	//	 Sets the ToolTip on the Swing component.

	    
			parent.setToolTipText(toolTipText);
	    
    	//	 Dispatchs the MouseEvent to the ToolTipManager
    
    
			
			if (topObject != null) {
			    if (topObject != previousObject) {
					if (previousObject != null) {
			    
						MouseEvent  me = new MouseEvent(parent,MouseEvent.MOUSE_EXITED,e.getWhen(), 
							e.getModifiers(),x,y,e.getClickCount(),
							e.isPopupTrigger());

						ToolTipManager.sharedInstance().mouseExited(me);
					}
		
				    MouseEvent me = new MouseEvent(parent,MouseEvent.MOUSE_ENTERED,e.getWhen(),
						e.getModifiers(),x,y,e.getClickCount(),
						e.isPopupTrigger());

				    ToolTipManager.sharedInstance().mouseEntered(me);
			    } 
				MouseEvent me = new MouseEvent(parent,MouseEvent.MOUSE_MOVED,e.getWhen(),
					e.getModifiers(),x,y,e.getClickCount(),e.isPopupTrigger());

				ToolTipManager.sharedInstance().mouseMoved(me);
			}
			else if (previousObject != null) {
			    
				MouseEvent me = new MouseEvent(parent,MouseEvent.MOUSE_EXITED,e.getWhen(),
					e.getModifiers(), x,y,e.getClickCount(),
					e.isPopupTrigger());

				ToolTipManager.sharedInstance().mouseExited(me);
			}
		
			previousObject = topObject;
		} catch (Exception E) {
			E.printStackTrace();
			
	    
		}			
    }
    
    
    
    
	/**
     * Handle mouse draged
     * @param e the MouseEvent
     */
    public void mouseDragged(MouseEvent e) {
    	//	 This method must be implemented if you want to use MouseMotionListener.
    	//	 To get information about mouse clicks, etc., implement a MouseListener.
    }
    
    /**
     * Get the isOutGoing property
     * @return the isOutGoing property
     */
    public String   	getIsOutGoingProp() {
    	return _isOutGoingProp;
    }
}
