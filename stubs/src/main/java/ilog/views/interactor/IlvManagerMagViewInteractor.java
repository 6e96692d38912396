// Stand-in for the commercial graph library (see README): a magnifier interactor that nothing installs
// here; its constructor and setters only keep their values.
package ilog.views.interactor;

import ilog.views.IlvManagerView;

public class IlvManagerMagViewInteractor {
    private final IlvManagerView _view;
    private final boolean _showingRectangle;
    private boolean _autoTranslating;
    private boolean _autoZooming;
    private boolean _autoZoomConstrained;

    public IlvManagerMagViewInteractor(IlvManagerView view, boolean showingRectangle) {
        _view = view;
        _showingRectangle = showingRectangle;
    }

    public void setAutoTranslating(boolean autoTranslating) {
        _autoTranslating = autoTranslating;
    }

    public void setAutoZooming(boolean autoZooming) {
        _autoZooming = autoZooming;
    }

    public void setAutoZoomConstrained(boolean autoZoomConstrained) {
        _autoZoomConstrained = autoZoomConstrained;
    }
}
