// Stand-in for the commercial graph library (see README): holds the graphics that its views draw, their
// selection and the accelerators of its views.
package ilog.views;

import ilog.views.event.ManagerSelectionChangedEvent;
import ilog.views.event.ManagerSelectionListener;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class IlvManager {
    /** Drawn in this order: the last one is on top. */
    final List<IlvGraphic> objects = new ArrayList<>();
    final List<IlvManagerView> views = new ArrayList<>();
    private final Set<IlvGraphic> _selection = new HashSet<>();
    private final List<ManagerSelectionListener> _selectionListeners = new ArrayList<>();
    private final List<IlvAccelerator> _accelerators = new ArrayList<>();

    public void addObject(IlvGraphic graphic) {
        objects.add(graphic);
        reDraw();
    }

    /** Removes every graphic, and with them the selection. */
    public void deleteAll() {
        objects.clear();
        selectOnly(null);
    }

    public boolean isSelected(IlvGraphic graphic) {
        return _selection.contains(graphic);
    }

    /** Selects this graphic alone; null clears the selection. */
    public void selectOnly(IlvGraphic graphic) {
        Set<IlvGraphic> selection = graphic == null ? Set.of() : Set.of(graphic);
        if (_selection.equals(selection)) {
            return;
        }
        _selection.clear();
        _selection.addAll(selection);
        reDraw();
        for (ManagerSelectionListener listener : new ArrayList<>(_selectionListeners)) {
            listener.selectionChanged(new ManagerSelectionChangedEvent(this));
        }
    }

    /** The topmost graphic at this point of the view, or null. */
    public IlvGraphic getObject(IlvPoint p, IlvManagerView view) {
        for (int i = objects.size() - 1; i >= 0; i--) {
            if (objects.get(i).contains(p, view.getTransformer())) {
                return objects.get(i);
            }
        }
        return null;
    }

    public void addManagerSelectionListener(ManagerSelectionListener listener) {
        _selectionListeners.add(listener);
    }

    public void addAccelerator(IlvAccelerator accelerator) {
        _accelerators.add(accelerator);
    }

    /** Runs the accelerators that match the key event; true when one of them handled it. */
    boolean processAccelerators(KeyEvent e, IlvManagerView view) {
        boolean handled = false;
        for (IlvAccelerator accelerator : _accelerators) {
            if (accelerator.matches(e)) {
                handled |= accelerator.handleEvent(view);
            }
        }
        return handled;
    }

    public void reDraw() {
        for (IlvManagerView view : views) {
            view.revalidate();
            view.repaint();
        }
    }
}
