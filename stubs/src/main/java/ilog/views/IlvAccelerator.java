// Stand-in for the commercial graph library (see README): a key of a manager's views and what it does.
package ilog.views;

import java.awt.event.KeyEvent;

public abstract class IlvAccelerator {
    private final int _type;
    private final int _keyCode;
    private final int _modifiers;

    protected IlvAccelerator(int type, int keyCode, int modifiers) {
        _type = type;
        _keyCode = keyCode;
        _modifiers = modifiers;
    }

    boolean matches(KeyEvent e) {
        return e.getID() == _type && e.getKeyCode() == _keyCode && e.getModifiersEx() == _modifiers;
    }

    /** Runs on the view that had the key event. */
    protected abstract boolean handleEvent(IlvManagerView view);
}
