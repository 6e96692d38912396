// Stand-in for the commercial graph library (see README): told of each change of a manager's selection.
package ilog.views.event;

import java.util.EventListener;

public interface ManagerSelectionListener extends EventListener {
    void selectionChanged(ManagerSelectionChangedEvent event);
}
