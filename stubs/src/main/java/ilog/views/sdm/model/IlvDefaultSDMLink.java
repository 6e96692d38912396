// Stand-in for the commercial graph library (see README): a link of an SDM model, from one node to another.
package ilog.views.sdm.model;

public class IlvDefaultSDMLink extends IlvDefaultSDMNode {
    private final IlvDefaultSDMNode _from;
    private final IlvDefaultSDMNode _to;

    public IlvDefaultSDMLink(String id, IlvDefaultSDMNode from, IlvDefaultSDMNode to) {
        super(id);
        _from = from;
        _to = to;
    }

    public IlvDefaultSDMNode getFrom() {
        return _from;
    }

    public IlvDefaultSDMNode getTo() {
        return _to;
    }
}
