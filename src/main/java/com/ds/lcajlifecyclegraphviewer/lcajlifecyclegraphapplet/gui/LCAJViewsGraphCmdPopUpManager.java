package com.ds.lcajlifecyclegraphviewer.lcajlifecyclegraphapplet.gui;

import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

/**
 * The class for the pop up manager
 *
 */
public class LCAJViewsGraphCmdPopUpManager extends MouseAdapter {
	
     LCAJLifeCycleGraphApp  _graph=null;
 	
     /**
      * The pop up manager for the graphic views
      * @param g the LCAJLifeCycleGraphApp
      */
     public LCAJViewsGraphCmdPopUpManager (LCAJLifeCycleGraphApp g) {
          _graph = g;
 	}
     
    public void mousePressed(MouseEvent e)
    {
        maybeShowPopup(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        maybeShowPopup(e);
    }
    
    /**
     * Called from both press and release, because the popup trigger fires on press on some
     * platforms and on release on others.
     */
    private void maybeShowPopup(MouseEvent e)
    {
        if (e.isPopupTrigger()) {
   	      	Object                 source        = e.getSource();
      
     	    //Construct the panel providing the contextual menu.
   	  
          	LCAJLifeCycleGraphAddPanel 	lifecycleCommandPopMenu   = new LCAJLifeCycleGraphAddPanel (_graph);
       	
          	//Make sure the source is an IlvManagerView.

          	if (!(source instanceof IlvManagerView))
            	return;
         	IlvManagerView managerView = (IlvManagerView) source;
         	if ((null == managerView) || !(managerView.getParent() instanceof JComponent))
            	return;
       	
          	//Looks up the graphic object under the cursor.

          	IlvPoint pt = 		new IlvPoint();
          	
      	    pt.move(e.getX(),e.getY());
      	    
          	// The result is discarded. The menu is shown whatever lies under the cursor, including
          	// empty space.
          	managerView.getManager().getObject(pt,managerView);
         	
          	lifecycleCommandPopMenu.showContextualMenu(e.getComponent(), e.getX(), e.getY());
      	}
   	}
}
