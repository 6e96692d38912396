// Stand-in for the commercial graph library (see README): one drawn object of a manager, a node's box
// or a link's arrow, labelled with its ID and its properties.
package ilog.views;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

public class IlvGraphic {
    private static final int WIDTH = 150;
    private static final int LINE = 16;
    /** How far from its line, in view pixels, a link is still hit. */
    private static final double TOLERANCE = 4;

    private final String _id;
    private final String[] _properties;
    private final Rectangle2D _box;
    private final Point2D[] _path;

    /** A node: a box at (x, y) with its ID and, under it, its properties as "name=value" lines. */
    public IlvGraphic(String id, String[] properties, double x, double y) {
        _id = id;
        _properties = properties;
        _box = new Rectangle2D.Double(x, y, WIDTH, LINE * (1 + properties.length) + 8);
        _path = null;
    }

    /**
     * A link between two nodes, bowed by bend: above the row of nodes when it goes right, under it when
     * it goes left, so that two links between the same nodes, one each way, stand apart.
     */
    public IlvGraphic(String id, String[] properties, IlvGraphic from, IlvGraphic to, double bend) {
        _id = id;
        _properties = properties;
        _box = null;
        boolean right = to._box.getX() >= from._box.getX();
        double y0 = right ? from._box.getMinY() : from._box.getMaxY();
        double y1 = right ? to._box.getMinY() : to._box.getMaxY();
        double middle = right ? Math.min(y0, y1) - bend : Math.max(y0, y1) + bend;
        _path = new Point2D[] { new Point2D.Double(from._box.getCenterX(), y0),
                new Point2D.Double((from._box.getCenterX() + to._box.getCenterX()) / 2, middle),
                new Point2D.Double(to._box.getCenterX(), y1) };
    }

    public String getToolTipText() {
        return "<html>" + _id + "<br>" + String.join("<br>", _properties) + "</html>";
    }

    Rectangle2D bounds() {
        if (_box != null) {
            return _box;
        }
        Path2D line = new Path2D.Double();
        line.moveTo(_path[0].getX(), _path[0].getY());
        line.lineTo(_path[1].getX(), _path[1].getY() + labelOffset());
        line.lineTo(_path[2].getX(), _path[2].getY());
        return line.getBounds2D();
    }

    boolean contains(IlvPoint p, IlvTransformer t) {
        if (_box != null) {
            return t.affine.createTransformedShape(_box).contains(p);
        }
        Point2D[] view = new Point2D[3];
        t.affine.transform(_path, 0, view, 0, 3);
        return Line2D.ptSegDist(view[0].getX(), view[0].getY(), view[1].getX(), view[1].getY(), p.x, p.y) <= TOLERANCE
                || Line2D.ptSegDist(view[1].getX(), view[1].getY(), view[2].getX(), view[2].getY(), p.x, p.y) <= TOLERANCE;
    }

    /** Draws in manager coordinates; the view has set its transformer on g. */
    void draw(Graphics2D g, boolean selected) {
        if (_box != null) {
            g.setColor(selected ? Color.orange : Color.white);
            g.fill(_box);
            g.setColor(Color.black);
            g.setStroke(new BasicStroke(selected ? 3 : 1));
            g.draw(_box);
            float x = (float) _box.getX() + 6;
            float y = (float) _box.getY() + LINE;
            g.drawString(_id, x, y);
            for (String property : _properties) {
                y += LINE;
                g.drawString(property, x, y);
            }
            return;
        }
        g.setColor(selected ? Color.orange : Color.white);
        g.setStroke(new BasicStroke(selected ? 3 : 1.5f));
        Path2D line = new Path2D.Double();
        line.moveTo(_path[0].getX(), _path[0].getY());
        line.lineTo(_path[1].getX(), _path[1].getY());
        line.lineTo(_path[2].getX(), _path[2].getY());
        g.draw(line);
        double angle = Math.atan2(_path[2].getY() - _path[1].getY(), _path[2].getX() - _path[1].getX());
        for (double side : new double[] { -0.4, 0.4 }) {
            g.draw(new Line2D.Double(_path[2].getX(), _path[2].getY(), _path[2].getX() - 10 * Math.cos(angle + side),
                    _path[2].getY() - 10 * Math.sin(angle + side)));
        }
        g.drawString(_id, (float) _path[1].getX() - g.getFontMetrics().stringWidth(_id) / 2f,
                (float) (_path[1].getY() + labelOffset()) + 4);
    }

    /** A link's ID stands outside its bow: over a link that bows up, under one that bows down. */
    private double labelOffset() {
        return _path[1].getY() < _path[0].getY() ? -LINE : LINE;
    }
}
