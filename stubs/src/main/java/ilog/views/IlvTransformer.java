// Stand-in for the commercial graph library (see README): the transformation from manager coordinates
// to the coordinates of a view.
package ilog.views;

import java.awt.geom.AffineTransform;

public class IlvTransformer {
    final AffineTransform affine = new AffineTransform();

    /** Moves what this transformer gives by (x, y) view pixels. */
    public void translate(double x, double y) {
        affine.preConcatenate(AffineTransform.getTranslateInstance(x, y));
    }
}
