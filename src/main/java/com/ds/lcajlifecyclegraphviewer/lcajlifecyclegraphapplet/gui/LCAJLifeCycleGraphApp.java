package com.ds.lcajlifecyclegraphviewer.lcajlifecyclegraphapplet.gui;

import com.ds.lcajlifecyclegraphviewer.lcajgraphappletservices.LCAJGraphAppServletComm;
import com.ds.lcajlifecyclegraphviewer.lcajgraphappletservices.LCAJGraphAppZoomPanel;

import ilog.views.IlvAccelerator;
import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;
import ilog.views.IlvTransformer;
import ilog.views.accelerator.IlvIdentityAccelerator;
import ilog.views.accelerator.IlvScrollDownAccelerator;
import ilog.views.accelerator.IlvScrollLeftAccelerator;
import ilog.views.accelerator.IlvScrollRightAccelerator;
import ilog.views.accelerator.IlvScrollUpAccelerator;
import ilog.views.interactor.IlvManagerMagViewInteractor;
import ilog.views.interactor.IlvSelectInteractor;
import ilog.views.sdm.IlvSDMEngine;
import ilog.views.sdm.IlvSDMModel;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMNode;
import ilog.views.swing.IlvJScrollManagerView;
import ilog.views.util.IlvProductUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * 
 * LifeCycle Graph Applet for "LCAJLifeCycleViewer".
 *
 */


public class LCAJLifeCycleGraphApp extends JApplet 
{

	/**
	*  The SDM engine
	*/
	private  IlvSDMEngine    	 _engine          = null;

	/**
	*  The containing data model
	*/
	private IlvSDMModel      	_dataModel            = null;
	                         
	/**
	*  The contiaining display panel
	*/
	private JPanel           	_displayPanel         = null;
	
	/**
	*  The containing graph grapher
	*/
	private IlvManager       	_manager              = null;
	
	/**
	*  The containing manager view
	*/
	private IlvManagerView   	_mgrview              = null;
	
	/**
	*  The Scroll View class
	*/
	private IlvJScrollManagerView _scrollview;
   
    /**
    *  Reference for the current state
    */
    private IlvDefaultSDMNode _prevObj = null;
    
    /**
    *  Reference for next state
    */
    private IlvDefaultSDMNode _nextObj = null;
   
    /**
    *  String variable for the Selected Transition
    */
    private String            _selectedTransition = null;
   
    /**
    *  String variable for the Next state
    */
    private String            _nextState = null;
   
    /**
    * String variable for the User Comment typed in attribute comment panel
    * while making change status
    */
    private String            _commentText = null;
   
   /**
   * The drop point
   */
   private IlvPoint _ilvpoint = null;
   
   /**
   *  Dimension of the manager view
   */
   private Dimension _mgrviewSize = null;
    
   /**
   *  Dimension of the scroller view
   */   
   private Dimension _scrollviewSize = null;
   
   /**
    *  The event handler
    */
   private LCAJLifeCycleGraphAppEventHandler _eventHandler = null;
   
   /**
    *  The base URL of the current context
    */
   private String _baseURL = null;
   
   /**
    *  Constructs the lifecycle viewer application.
    *  Registers the application name
    */
   public LCAJLifeCycleGraphApp() 
   {       
       	// Must run before any graph component is created, which is why it sits in the constructor
       	// rather than init().
       	IlvProductUtil.registerApplication("DS/ENOVIA JAVA Infrastructure");  
   }

    /**
    * Get the string pointed by the URI paramater
    *
    * @param name   URI parameter 
    *
    * @return the string pointed by the URI parameter
    */
    public String getURIParameter(String name) 
    {
		return getURIValue(getParameter(name));
	}

    /**
    * Get the string pointed by the URI 
    *
    * @param uri   URI 
    *
    * @return the string pointed by the URI 
    */
	public String getURIValue(String uri) 
	{
		if (uri != null && uri.startsWith("/")) 
		{   
		    URL documentBase = getDocumentBase();
		    StringBuffer buffer = new StringBuffer(40).append(documentBase.getProtocol())
				.append("://").append(documentBase.getHost());
		    if (documentBase.getPort() != -1)
	    	{  
		    	buffer.append(":").append(documentBase.getPort());
			} 
			uri = buffer.append(uri).toString();
		}
		return uri;
	}

	/**
    *  Instantiates the Applet .
	* Read  the data from servlet 
	* Reads  the style sheet
	* Builds data model
	* Creates a  manager  to render the graph.
	* Sets   a select interactor to the manager view
	* Initializes  the manager accelerators
	* Creates   a scroll managerview
	* Creates   a panel and sets with a  BorderLayout.
	* Displays   The panel added with 'manager'
	*/
    public void init() 
    {
    	try
    	{
	    	// Each early return below leaves the applet blank without any user-visible error; only
	    	// the console shows why.
	    	_baseURL = this.getURIParameter("BASEURL");
	    	
	    	if( null == _baseURL)
	    	{
	    		System.err.println("BASEURL is null");
	    		
	    		return;
	    	}
	    	System.out.println("BASEURL: " + _baseURL);
	
		    InputStream in = getLifecycleInfo(this.getURIParameter("GRAPHINFOSERVLET"));			   	
		    
		    if(null == in)
		    {
		    	System.err.println("After getLifecycleInfo() Input Stream is null");
		    	
		    	return;
		    }
		
			_engine = new IlvSDMEngine();
			_displayPanel = new JPanel();
			_displayPanel.setLayout(new BorderLayout());
	
			String graphInfosStylesheetFileLocation = this.getURIParameter("STYLESHEET");
			
			if(null != graphInfosStylesheetFileLocation)
			{	
	     		// The style sheet must be set before readXML() so the graph is rendered with it.
	     		_engine.setStyleSheets(new String[]{graphInfosStylesheetFileLocation});
				System.out.println("CSS: " + graphInfosStylesheetFileLocation);
			}
			else
			{
				System.err.println("CSS is null");
				
				return;
			}

        	_engine.readXML(in);

        	 _dataModel = _engine.getModel();
		 	 _manager = _engine.getGrapher();   
			    
			 if(null != _manager) 
		     {	
				 _mgrview = new IlvManagerView(_engine.getGrapher());
		
			     // Same colour as the comment panel background.
			     _mgrview.setBackground(ENOVIA_BLUE);
				 
			     IlvSelectInteractor selectInteractor = new IlvSelectInteractor();
			     selectInteractor.setDragAllowed(true);
			     selectInteractor.setEditionAllowed(true);
			     selectInteractor.setMoveAllowed(true);
			     selectInteractor.setShowingMovingObject(true);
			     selectInteractor.setOpaqueMove(true);
			     _mgrview.setInteractor(selectInteractor);
			     // The interactor is created and configured but not installed on the view here.
			     IlvManagerMagViewInteractor magViewInteractor = new IlvManagerMagViewInteractor(_mgrview, true);
			     magViewInteractor.setAutoTranslating(true);
			     magViewInteractor.setAutoZooming(true);
			     magViewInteractor.setAutoZoomConstrained(true);
			     
			     // Create our own pop-up menu manager instance			     
			     _myPopupMenuManager = new LCAJViewsGraphCmdPopUpManager(this);
			     			     
			     _mgrview.addMouseListener(_myPopupMenuManager);
			     			     
		         IlvTransformer transformer = new IlvTransformer();
			     // Shifts the graph 50 pixels right and 25 down so nodes at the origin are not cut
			     // off at the view edge.
			     transformer.translate(50, 25);
			     _mgrview.addTransformer(transformer);
			     _scrollview = new IlvJScrollManagerView(_mgrview);
			     _scrollview.setHorizontalScrollBarVisible(true);
			     _scrollview.setVerticalScrollBarVisible(true);
			     // The event handler is created only when a grapher exists; getEventHandler()
			     // returns null before this point or if init() exited early.
			     _eventHandler = new LCAJLifeCycleGraphAppEventHandler(this);    
			     _manager.addManagerSelectionListener(_eventHandler);
			     // Heavyweight tooltips so they show above the heavyweight graph view.
			     ToolTipManager.sharedInstance().setLightWeightPopupEnabled(false);
			     _mgrview.addMouseMotionListener(_eventHandler);	     
		
				 if( null != _displayPanel)
				 {	
			 		
				 	_displayPanel.add(_scrollview, BorderLayout.CENTER);
				 	
					LCAJGraphAppZoomPanel zoomPanel = new LCAJGraphAppZoomPanel(this);
					zoomPanel.setDisplayPanel(_displayPanel);
					zoomPanel.setMgrview(_mgrview);
					zoomPanel.addZoomControlBar();
		
					
					getContentPane().add(_displayPanel, BorderLayout.CENTER);
					_mgrview.setDoubleBuffering(true);
					getContentPane().repaint();
					// Accelerators need _manager, which is set above.
					initAccelerators();
					// Components were added after the content pane may already be shown, so layout
					// is forced again.
					_displayPanel.invalidate(); 
					_displayPanel.validate(); 
					_displayPanel.repaint();        
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/* 
	*	 Start the lifecycle viewer applet.
	*/
	public void start() 
	{
	}
	
	/* 	
	* Initializes the manager with accelerators
	*
	*/
	void  initAccelerators() 
	{	
		try
		{
			if (null != _manager) 
			{	
				IlvAccelerator identityAccelerator = new IlvIdentityAccelerator(KeyEvent.KEY_PRESSED,
						KeyEvent.VK_I, 0);
				_manager.addAccelerator(identityAccelerator);

		
				IlvAccelerator scrollUpAccelerator = new IlvScrollUpAccelerator(KeyEvent.KEY_PRESSED,
						KeyEvent.VK_UP, 0);
				_manager.addAccelerator(scrollUpAccelerator);
		
		
				IlvAccelerator scrollDownAccelerator = new IlvScrollDownAccelerator(KeyEvent.KEY_PRESSED,
						KeyEvent.VK_DOWN, 0);
				_manager.addAccelerator(scrollDownAccelerator);
		
		
				IlvAccelerator scrollRightAccelerator = new IlvScrollRightAccelerator(KeyEvent.KEY_PRESSED,
						KeyEvent.VK_RIGHT, 0);
				_manager.addAccelerator(scrollRightAccelerator);
		
		
				IlvAccelerator scrollLeftAccelerator = new IlvScrollLeftAccelerator(KeyEvent.KEY_PRESSED,
						KeyEvent.VK_LEFT, 0);
				_manager.addAccelerator(scrollLeftAccelerator);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();	
		}
	}
	
    /**
    * Update the data model with the new Currentstate and Next State
    * on the change of status 
    *
    */	
	private void updateModel()
	{
		try
		{
			// Nothing changes unless the model and both nodes have been set through setPrevObj()
			// and setNextObj().
			if( (null == _dataModel) || (null == _prevObj) || (null == _nextObj) )
			{
				return;
			}
				
				
				_dataModel.setObjectProperty(_prevObj,"isCurrentStatus", "no");    
				
				String previousStateName  = _prevObj.getID();		     	
				_dataModel.setObjectProperty(_nextObj,"isCurrentStatus", "yes");    
			
				String nextStateName  = _nextObj.getID();
				Enumeration allLinks = _dataModel.getObjects();	
				if(null != allLinks )
				{
				   // Links are matched by source ID, case-insensitively: links leaving the old
				   // current state lose "isOutGoing", links leaving the new one gain it. Links
				   // from other states are left as they are.
				   while((null != allLinks) && allLinks.hasMoreElements())
				   {	
				 	   Object obj = allLinks.nextElement();
				 	   if( (null != obj) && (obj instanceof IlvDefaultSDMLink) )
				 	   {				 	        					   	
					   	   IlvDefaultSDMNode src = (IlvDefaultSDMNode) _dataModel.getFrom(obj) ;
					   	   if(null != src)
					   	   {	
					   		   	   String srcStateName = src.getID();
						   	   	   if(null != srcStateName)
					   		   {
					   			   	   if(srcStateName.equalsIgnoreCase(previousStateName) )
					   			   	   {
					   		   		       _dataModel.setObjectProperty(obj,"isOutGoing", "no");        		   		   		  
							   		   }	
							   		   else if(srcStateName.equalsIgnoreCase(nextStateName) )
							   		   {
							   			   _dataModel.setObjectProperty(obj,"isOutGoing", "yes"); 	
							   		   }
					   		   }
					   		}				   		
					   }
				   }
				   // The model is set again with the refresh flag so the changed properties are
				   // redrawn.
				   _engine.setModel(_dataModel, true);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
    /**
    * Sends the message to the servlet with the servlet url as paramter and
    * Recives inputstream in response
    *
    * @param String servletUrl
    *
    * @return InputStream
    */
	private InputStream getLifecycleInfo(String servletUrl)
	{
		try
		{
			System.out.println("servletUrl: " + servletUrl);
			// A null or malformed URL ends here and null is returned; init() treats null as fatal.
			URL apcURL = new URL(servletUrl);
	        return LCAJGraphAppServletComm.sendPostMessage(apcURL);
        }
        catch (MalformedURLException e)
        {
        	e.printStackTrace();
        }	
        
    	return null;   
    	
    }
    
    /**
    * URL encodes a value for the servlet; null is sent as empty
    */
   private static String encode(String value)
   {
         return value == null ? "" : URLEncoder.encode(value, StandardCharsets.UTF_8);
   }

    /**
    * Make the web service call to update the changestatus
    * after the successfull update calls the updatemodel to change the diagram
    *
    */
   public void applyChangeStatus() 
   { 
         String servletUrl = null;
         
	 	 try	
	 	 {		 	 	
	         // Each value is URL encoded, and an unset one is sent empty.
	         String callArguments = "&UUID=" +encode(getParameter("UUID")) + 
	         "&TRANSITION=" + encode(_selectedTransition) + "&NEXTSTATE=" +encode(_nextState) +
	         "&LIFECYCLENAME=" +encode(getParameter("LIFECYCLENAME")) + "&COMMENT=" +
	         encode(_commentText)+ "&WEBTYPE=" + encode(getParameter("WEBTYPE")) + "&STATUS=" +
	         encode(getParameter("STATUS"));
	         
	         // Only logged; execution continues and the URL then starts with "null".
	         if( null == _baseURL)
		     {
		         System.err.println("BASEURL is null");
	         }	                  
	         // _baseURL is expected to end with "/" because the command path is appended directly.
	         servletUrl = this._baseURL + "lcajcommunication?cmdName=Change_Status";	        	         
	         URL apcURL = new URL(servletUrl);
	         InputStream in = LCAJGraphAppServletComm.sendPostMessage(apcURL, callArguments);  
	         LCAJLifecycleXMLMsgsReader msgReader = new LCAJLifecycleXMLMsgsReader();
	         msgReader.parse(in);	         	      
	         Vector msgvec =  msgReader.getMessages(); 
	         String returnMsg = "";    
	         String msgType = "";
	         
	         String displayMsg = "";
	         String msgTitle = "";
	        
	        
             
              if(msgvec != null && msgvec.size() > 0) 
	          {                               		
					// All messages are joined into one string, so the OK or KO checks below match
					// only when exactly one message, or a split adding up to that text, came back.
					for(int i=0;msgvec != null && i < msgvec.size();i++)
				    {
						returnMsg = (String)msgvec.elementAt(i);
						msgType += returnMsg;                                                             
						System.out.println(returnMsg);						
						
					}

					// Any reply other than these two does nothing, with no dialog and no model
					// change.
					if(msgType.equalsIgnoreCase("ChangeStatusKO")) 
					{							
						displayMsg = getParameter("ChgStatusErr");
						msgTitle = getParameter("ChgStatusErrTitle");
						// A null parent centres the dialog on the screen rather than on the
						// applet.
						JOptionPane.showMessageDialog(null,displayMsg,msgTitle,JOptionPane.ERROR_MESSAGE);
					} 
					else if(msgType.equalsIgnoreCase("ChangeStatusOK")) 					
					{			
						// The graph changes only after the server confirms, which keeps it in step
						// with the stored status.
						this.updateModel();							
					}
						
			}
		} 
		catch (MalformedURLException e)
		{
		    e.printStackTrace();
		}
   }
   	
   /**
   *  Get the current display panel
   *
   *@return JPanel
   */
  	public JPanel getDisplayPanel() 
  	{
  		return _displayPanel;
  	}
   	
   /**
   *  Get the current scroller view
   *
   *@return IlvJScrollManagerView
   */
   	public IlvJScrollManagerView getScrollview() 
   	{
   		return _scrollview;
   	}
   	
   /**
   *  Get the current manager view
   *
   *@return IlvManagerView
   */
   	public IlvManagerView getMgrview() 
   	{
   		return _mgrview;
   	}
  	
 	/**
  	* Set the Comment text
  	*
  	*@param  text
  	*/
  	public void setCommentText(String text) 
  	{
  		_commentText =text;
  	}
  	
 	/**
  	* Set the  Next Object
  	*
  	*@param  tmpObj   reference to the next node
  	*/
  	public void setNextObj(IlvDefaultSDMNode tmpObj) 
  	{
  		_nextObj =tmpObj;
  	}
  	
	/**
 	* Set the  Prev Object
  	*
  	*@param  tmpObj   reference to the previous node
  	*/
  	public void setPrevObj(IlvDefaultSDMNode tmpObj) 
  	{
  		_prevObj =tmpObj;
  	}
  	
	/**
  	* Set the  Selected Transition
  	*
  	*@param  tmp   string for the selected transition
  	*/
  	public void setSelectedTransition(String tmp) 
  	{
  		_selectedTransition = tmp;
  	}	
  
  /**
  * Set the  NextState
  *
  *@param  tmp   string for the next state
  */
  public void setNextState(String tmp) 
  {
  		_nextState =tmp;
  }
  
   /**
   *  Retrieves the  engine
   *
   *@return IlvSDMEngine
   */
  	public IlvSDMEngine getEngine()
  	{
  		return _engine ;			
  	}
  	
   /**
   *  Retrieves the EventHander
   *
   *@return LCAJLifeCycleGraphAppEventHandler
   */
  	public LCAJLifeCycleGraphAppEventHandler getEventHandler()
  	{
  		return _eventHandler;
  	}
  	
  	/**
   	*  The ENOVIA_BLUE color constant.
   	*/
   	private final static Color   ENOVIA_BLUE = new Color(63 , 0 , 119) ;              
   
   	/**
    *  The pop up menu manager
    */
   	private LCAJViewsGraphCmdPopUpManager _myPopupMenuManager = null;   
}
