// Stand-in for the commercial graph library (see README): moves the drawing 20 pixels down.
package ilog.views.accelerator;

import ilog.views.IlvAccelerator;
import ilog.views.IlvManagerView;

public class IlvScrollDownAccelerator extends IlvAccelerator {
    public IlvScrollDownAccelerator(int type, int keyCode, int modifiers) {
        super(type, keyCode, modifiers);
    }

    @Override
    protected boolean handleEvent(IlvManagerView view) {
        view.translate(0, 20, true);
        return true;
    }
}
