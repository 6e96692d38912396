// Stand-in for the commercial graph library (see README): draws a manager's graphics through its
// transformer, and hands the mouse to its interactor and the keys to the manager's accelerators.
package ilog.views;

import ilog.views.interactor.IlvSelectInteractor;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import javax.swing.JComponent;

public class IlvManagerView extends JComponent {
    private static final int MARGIN = 20;

    private final IlvManager _manager;
    private IlvTransformer _transformer = new IlvTransformer();

    public IlvManagerView(IlvManager manager) {
        _manager = manager;
        manager.views.add(this);
        setOpaque(true);
        setFocusable(true);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.KEY_EVENT_MASK);
    }

    public IlvManager getManager() {
        return _manager;
    }

    public void setInteractor(IlvSelectInteractor interactor) {
        addMouseListener(interactor);
    }

    IlvTransformer getTransformer() {
        return _transformer;
    }

    public void setTransformer(IlvTransformer transformer) {
        _transformer = transformer;
        _manager.reDraw();
    }

    /** Applies this transformer after the view's own. */
    public void addTransformer(IlvTransformer transformer) {
        _transformer.affine.preConcatenate(transformer.affine);
        _manager.reDraw();
    }

    public void translate(double x, double y, boolean redraw) {
        _transformer.translate(x, y);
        if (redraw) {
            _manager.reDraw();
        }
    }

    /** Scales the drawing by (sx, sy) about the view point p. */
    public void zoom(IlvPoint p, double sx, double sy, boolean redraw) {
        AffineTransform zoom = AffineTransform.getTranslateInstance(p.x, p.y);
        zoom.scale(sx, sy);
        zoom.translate(-p.x, -p.y);
        _transformer.affine.preConcatenate(zoom);
        if (redraw) {
            _manager.reDraw();
        }
    }

    public void setDoubleBuffering(boolean doubleBuffering) {
        setDoubleBuffered(doubleBuffering);
    }

    @Override
    public Dimension getPreferredSize() {
        Rectangle2D bounds = new Rectangle2D.Double();
        for (IlvGraphic graphic : _manager.objects) {
            bounds.add(_transformer.affine.createTransformedShape(graphic.bounds()).getBounds2D());
        }
        return new Dimension((int) bounds.getMaxX() + MARGIN, (int) bounds.getMaxY() + MARGIN);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        Graphics2D g = (Graphics2D) graphics.create();
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.transform(_transformer.affine);
        for (IlvGraphic graphic : _manager.objects) {
            graphic.draw(g, _manager.isSelected(graphic));
        }
        g.dispose();
    }

    @Override
    protected void processMouseEvent(MouseEvent e) {
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            requestFocusInWindow();
        }
        super.processMouseEvent(e);
    }

    @Override
    protected void processKeyEvent(KeyEvent e) {
        if (_manager.processAccelerators(e, this)) {
            e.consume();
        }
        super.processKeyEvent(e);
    }
}
