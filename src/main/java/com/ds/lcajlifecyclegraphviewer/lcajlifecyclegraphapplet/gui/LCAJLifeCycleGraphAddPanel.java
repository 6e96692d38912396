package com.ds.lcajlifecyclegraphviewer.lcajlifecyclegraphapplet.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Panel;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;

/**
 * The class for displaying the state change management panel
 * This panel include a text field for entering the comment and 2 buttons Ok & Cancel
 * 
 */
public class LCAJLifeCycleGraphAddPanel extends JPanel 
{	
	/**
	*  The text field for accepting the comment
	*/
	private JTextField _commentText;
		
	/**
	*  The OK Button 
	*/
    private JButton  	_ok;
    
    /**
    *  The  Cancel Button
    */
    private JButton  	_cancel;
    
    /**
    *  The  Panel
    */
   	private Panel     	_panel = new Panel ();
   	
   	/**
   	*  Reference to the Graph application
   	*/
   private LCAJLifeCycleGraphApp        _app = null;
   
     /**
  *  The event handler interested in the events occurred by the user
  * clicking on buttons
  */
     private LCAJLifeCycleGraphAppEventHandler _eventHandler;
     
	 /**
	  *  Is this node is next object 
	  */
	 private String      	     	_isOutGoingProp;					
    /**
     * Constructs a panel with the specified Ok & cancel buttons.
     *
     * @param newApp the graph application 
     */
	public LCAJLifeCycleGraphAddPanel (LCAJLifeCycleGraphApp newApp) 
	{	
		// The event handler is read from the application here, so the application must have
		// finished init() and created its handler before this panel is built; otherwise both
		// buttons get a null listener.
		_app = newApp;
		_eventHandler =  _app.getEventHandler();
		
		// Label texts come from applet parameters; a missing parameter yields a null text rather
		// than an error.
		_commentLabel = new JLabel(_app.getParameter("CommentLabel"));
		_commentLabel.setForeground(Color.white);
		
		_ok = new JButton(_app.getParameter("OKButtonLabel"));
		_cancel = new JButton(_app.getParameter("CancelButtonLabel"));
		
		// Same colour as the graph view background, so the panel blends with the viewer.
		_panel.setBackground(new Color(63, 0 ,119));	
        createPanel();											
	}
		
	/**
	*  The Label 
	*/
	private JLabel _commentLabel;
    
    // Layout the panel using the GridBag Layout
    private void createPanel() 
    {
    	try
        {    	
        	// The field always starts empty and is 50 columns wide; getCommentText() reads
        	// whatever the user has typed since.
        	_commentText = new JTextField("", 50);
        	_commentText.setEditable(true);
        	_commentText.setBackground(Color.white);
        	
    
        	if( (null != _panel) && (null != _ok) && (null != _cancel) && 
        	    ( null != _app ) )
        	{
	        	// Both buttons share the application's event handler, which must tell them apart
	        	// by source; getOKButton() and getCancelButton() expose them for that comparison.
	        	_ok.addActionListener(_eventHandler);  
	        	_cancel.addActionListener(_eventHandler);  		
	
		        GridBagLayout gbl = new GridBagLayout();
		        GridBagConstraints gbc = new GridBagConstraints();
		        _panel.setLayout(gbl);
		
		        gbc.gridx = 0;
		        gbc.gridy = 0;
		        gbc.anchor = GridBagConstraints.NORTHWEST;
		        gbl.setConstraints(_commentLabel, gbc);         
		        _panel.add(_commentLabel, gbc);     
		        
		        gbc.gridx =1;
		        gbc.gridy = 0;
		        gbc.anchor = GridBagConstraints.WEST;
		        gbl.setConstraints(_commentText, gbc);           
		        _panel.add(_commentText, gbc);     
		        
		        gbc.gridx = 0;
		        gbc.gridy = 1;
		        gbc.anchor = GridBagConstraints.WEST;
		        gbl.setConstraints(_ok, gbc);           
		        _panel.add(_ok, gbc);     
		        
		        gbc.gridx =1;
		        gbc.gridy = 1;
		        gbc.anchor = GridBagConstraints.WEST;
		        gbl.setConstraints(_cancel, gbc);           
		        _panel.add(_cancel, gbc);     
		        
		        // Only the inner panel is added to this one; if any checked reference is null
		        // nothing is added and the panel shows empty.
		        add(_panel, BorderLayout.WEST);
		    }
		    
		    if(null != _panel)
		    {
				 _panel.repaint();	
			}
	    }	
        catch (Exception e)
        {
        	e.printStackTrace();
        }	
    }
    
    
    /**
    * Display the contextual menu to make user to change the
    * status
    *
    * @param target the component to which menu item should support
    * @param x the x co-ordinate of the point on the screen
    * @param y the y co-ordinate of the point on the screen
    *
    */
    public void showContextualMenu(Component target, float x, float y) 
    {
        try
        {
            // Retrieve the value whether the node is "NextTransition" Object or not
             _isOutGoingProp = _eventHandler.getIsOutGoingProp();  
                 
 	        // if it is the "Next Transition" Object and the parameter "IS_CHANGE_STATUS" is "TRUE" Display  
            // The contextual menu to make the status change operation
            
             if(null != _isOutGoingProp )
             {
	             // The menu appears only when the handler reports "yes" for the clicked node and
	             // IS_CHANGE_STATUS is "true", both case-insensitive. A missing IS_CHANGE_STATUS
	             // parameter throws here and is swallowed by the catch, so no menu is shown.
	             if ( (_isOutGoingProp.equalsIgnoreCase("yes")) && 
	             	 (_app.getParameter("IS_CHANGE_STATUS").equalsIgnoreCase("true")) )
	             {
	                JPopupMenu popup = new JPopupMenu();
	            	JMenuItem changeStatus = _eventHandler.getContextualMenu(); 
	            	// The listener is added on every popup to the item the handler returns; if
	            	// that is the same item each time, it collects one more listener per
	            	// right-click.
	            	changeStatus.addActionListener(_eventHandler);
	            	popup.add (changeStatus);
            
	            	// Heavyweight popup so the menu is not hidden behind the heavyweight graph
	            	// view.
	            	popup.setLightWeightPopupEnabled(false);
	            	// Coordinates are truncated toward zero, not rounded.
	            	popup.show(target,(int)x,(int)y);
	            }
            }
         } 
         catch (Exception e) 
         {
         	e.printStackTrace();
         }	
    }
    
    /**
    * Get the OK Button 
    *
    *@return JButton  the Ok button
    */	
    public JButton getOKButton() 
   	{
   		return _ok;
   	}
   	
    /**
    * Get the Cancel Button 
    *
    *@return JButton the Cancel button
    */	
    public JButton getCancelButton() 
   	{
   		return _cancel;
   	}
    
  	/**
  	* Get the Comment text
  	*
  	* @return  Text of comment
  	*/
  	public String getCommentText() 
  	{
  		// Throws if called before createPanel() has created the field.
  		return _commentText.getText();
  	}
}
