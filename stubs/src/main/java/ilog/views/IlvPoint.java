// Stand-in for the commercial graph library (see README): a point in view coordinates.
package ilog.views;

import java.awt.geom.Point2D;

public class IlvPoint extends Point2D.Float {
    public IlvPoint() {
    }

    public IlvPoint(float x, float y) {
        super(x, y);
    }

    public void move(float x, float y) {
        setLocation(x, y);
    }
}
