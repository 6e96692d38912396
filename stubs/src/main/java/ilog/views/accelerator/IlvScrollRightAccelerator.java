// Stand-in for the commercial graph library (see README): moves the drawing 20 pixels right.
package ilog.views.accelerator;

import ilog.views.IlvAccelerator;
import ilog.views.IlvManagerView;

public class IlvScrollRightAccelerator extends IlvAccelerator {
    public IlvScrollRightAccelerator(int type, int keyCode, int modifiers) {
        super(type, keyCode, modifiers);
    }

    @Override
    protected boolean handleEvent(IlvManagerView view) {
        view.translate(20, 0, true);
        return true;
    }
}
