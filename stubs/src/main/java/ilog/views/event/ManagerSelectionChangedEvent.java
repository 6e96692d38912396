// Stand-in for the commercial graph library (see README): sent after each change of a manager's selection.
package ilog.views.event;

import ilog.views.IlvManager;

import java.util.EventObject;

public class ManagerSelectionChangedEvent extends EventObject {
    public ManagerSelectionChangedEvent(IlvManager manager) {
        super(manager);
    }
}
