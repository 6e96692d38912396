// Stand-in for the commercial graph library (see README): a node of an SDM model, known by its ID.
package ilog.views.sdm.model;

public class IlvDefaultSDMNode {
    private final String _id;

    public IlvDefaultSDMNode(String id) {
        _id = id;
    }

    public String getID() {
        return _id;
    }
}
