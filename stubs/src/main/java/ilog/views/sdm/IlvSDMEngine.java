// Stand-in for the commercial graph library (see README): reads a graph into its model and shows the
// model in its grapher, the nodes in a row in model order and each link an arrow between its nodes.
// Style sheets are kept by name only: the stand-in draws without them.
package ilog.views.sdm;

import ilog.views.IlvGraphic;
import ilog.views.IlvManager;
import ilog.views.sdm.model.IlvDefaultSDMLink;
import ilog.views.sdm.model.IlvDefaultSDMNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IlvSDMEngine {
    private static final int NODE_SPACING = 230;

    private IlvSDMModel _model = new IlvSDMModel();
    private final IlvManager _grapher = new IlvManager();
    private final Map<IlvGraphic, Object> _objects = new HashMap<>();
    private String[] _styleSheets;

    public void setStyleSheets(String[] styleSheets) {
        _styleSheets = styleSheets;
    }

    /**
     * Reads &lt;graph&gt; with its &lt;node id&gt; and &lt;link id from to&gt; elements, each with its
     * &lt;property name&gt; elements, into a new model, and shows it.
     */
    public void readXML(InputStream in) throws Exception {
        IlvSDMModel model = new IlvSDMModel();
        Map<String, IlvDefaultSDMNode> nodes = new HashMap<>();
        NodeList children = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement()
                .getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            if (children.item(i).getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element element = (Element) children.item(i);
            String id = element.getAttribute("id");
            IlvDefaultSDMNode object = "link".equals(element.getTagName())
                    ? new IlvDefaultSDMLink(id, nodes.get(element.getAttribute("from")), nodes.get(element.getAttribute("to")))
                    : new IlvDefaultSDMNode(id);
            nodes.put(id, object);
            model.addObject(object);
            NodeList properties = element.getElementsByTagName("property");
            for (int p = 0; p < properties.getLength(); p++) {
                Element property = (Element) properties.item(p);
                model.setObjectProperty(object, property.getAttribute("name"), property.getTextContent());
            }
        }
        setModel(model, true);
    }

    /** Takes the model and builds the grapher's graphics anew from it; the old selection goes with them. */
    public void setModel(IlvSDMModel model, boolean refresh) {
        _model = model;
        _grapher.deleteAll();
        _objects.clear();
        List<Object> nodes = new ArrayList<>();
        List<Object> links = new ArrayList<>();
        for (Object object : Collections.list(model.getObjects())) {
            (object instanceof IlvDefaultSDMLink ? links : nodes).add(object);
        }
        // A link spanning more nodes, or running beside another between the same nodes, bows further.
        double[] bends = new double[links.size()];
        double top = 0;
        for (int i = 0; i < links.size(); i++) {
            Object from = model.getFrom(links.get(i));
            Object to = model.getTo(links.get(i));
            bends[i] = 30 + 25 * (Math.abs(nodes.indexOf(to) - nodes.indexOf(from)) - 1);
            for (Object earlier : links.subList(0, i)) {
                if (model.getFrom(earlier) == from && model.getTo(earlier) == to) {
                    bends[i] += 20;
                }
            }
            top = Math.max(top, bends[i]);
        }
        Map<Object, IlvGraphic> nodeGraphics = new HashMap<>();
        for (int i = 0; i < nodes.size(); i++) {
            nodeGraphics.put(nodes.get(i), graphic(nodes.get(i), new IlvGraphic(id(nodes.get(i)),
                    model.getObjectPropertyLines(nodes.get(i)), i * NODE_SPACING, top + 20)));
        }
        // Links first, so that the nodes are drawn over them.
        for (int i = 0; i < links.size(); i++) {
            Object link = links.get(i);
            _grapher.addObject(graphic(link, new IlvGraphic(id(link), model.getObjectPropertyLines(link),
                    nodeGraphics.get(model.getFrom(link)), nodeGraphics.get(model.getTo(link)), bends[i])));
        }
        for (Object node : nodes) {
            _grapher.addObject(nodeGraphics.get(node));
        }
    }

    private IlvGraphic graphic(Object object, IlvGraphic graphic) {
        _objects.put(graphic, object);
        return graphic;
    }

    private static String id(Object object) {
        return ((IlvDefaultSDMNode) object).getID();
    }

    public IlvSDMModel getModel() {
        return _model;
    }

    public IlvManager getGrapher() {
        return _grapher;
    }

    /** The model objects whose graphics are selected. */
    public Enumeration getSelectedObjects() {
        Vector<Object> selected = new Vector<>();
        for (Map.Entry<IlvGraphic, Object> entry : _objects.entrySet()) {
            if (_grapher.isSelected(entry.getKey())) {
                selected.add(entry.getValue());
            }
        }
        return selected.elements();
    }
}
