// Stand-in for the commercial graph library (see README): resets the view to the identity transformer.
package ilog.views.accelerator;

import ilog.views.IlvAccelerator;
import ilog.views.IlvManagerView;
import ilog.views.IlvTransformer;

public class IlvIdentityAccelerator extends IlvAccelerator {
    public IlvIdentityAccelerator(int type, int keyCode, int modifiers) {
        super(type, keyCode, modifiers);
    }

    @Override
    protected boolean handleEvent(IlvManagerView view) {
        view.setTransformer(new IlvTransformer());
        return true;
    }
}
