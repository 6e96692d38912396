// Stand-in for the commercial graph library (see README): moves the drawing 20 pixels left.
package ilog.views.accelerator;

import ilog.views.IlvAccelerator;
import ilog.views.IlvManagerView;

public class IlvScrollLeftAccelerator extends IlvAccelerator {
    public IlvScrollLeftAccelerator(int type, int keyCode, int modifiers) {
        super(type, keyCode, modifiers);
    }

    @Override
    protected boolean handleEvent(IlvManagerView view) {
        view.translate(-20, 0, true);
        return true;
    }
}
