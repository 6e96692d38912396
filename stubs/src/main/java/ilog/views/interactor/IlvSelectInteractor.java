// Stand-in for the commercial graph library (see README): a press of any mouse button on a graphic selects
// it alone, on empty space clears the selection. Moving and editing are not done: the setters only keep
// their flags.
package ilog.views.interactor;

import ilog.views.IlvManager;
import ilog.views.IlvManagerView;
import ilog.views.IlvPoint;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public class IlvSelectInteractor extends MouseAdapter {
    private boolean _dragAllowed;
    private boolean _editionAllowed;
    private boolean _moveAllowed;
    private boolean _showingMovingObject;
    private boolean _opaqueMove;

    @Override
    public void mousePressed(MouseEvent e) {
        IlvManagerView view = (IlvManagerView) e.getSource();
        IlvManager manager = view.getManager();
        manager.selectOnly(manager.getObject(new IlvPoint(e.getX(), e.getY()), view));
    }

    public void setDragAllowed(boolean dragAllowed) {
        _dragAllowed = dragAllowed;
    }

    public void setEditionAllowed(boolean editionAllowed) {
        _editionAllowed = editionAllowed;
    }

    public void setMoveAllowed(boolean moveAllowed) {
        _moveAllowed = moveAllowed;
    }

    public void setShowingMovingObject(boolean showingMovingObject) {
        _showingMovingObject = showingMovingObject;
    }

    public void setOpaqueMove(boolean opaqueMove) {
        _opaqueMove = opaqueMove;
    }
}
