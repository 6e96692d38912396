// Stand-in for the commercial graph library (see README): the nodes and links of a graph, in the order
// they were added, and the properties of each.
package ilog.views.sdm;

import ilog.views.sdm.model.IlvDefaultSDMLink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IlvSDMModel {
    private final List<Object> _objects = new ArrayList<>();
    private final Map<Object, Map<String, Object>> _properties = new HashMap<>();

    public void addObject(Object object) {
        _objects.add(object);
        _properties.put(object, new LinkedHashMap<>());
    }

    public Enumeration getObjects() {
        return Collections.enumeration(_objects);
    }

    public Object getFrom(Object link) {
        return ((IlvDefaultSDMLink) link).getFrom();
    }

    public Object getTo(Object link) {
        return ((IlvDefaultSDMLink) link).getTo();
    }

    public Object getObjectProperty(Object object, String property) {
        return _properties.get(object).get(property);
    }

    public void setObjectProperty(Object object, String property, Object value) {
        _properties.get(object).put(property, value);
    }

    /** The object's properties as "name=value", in the order they were first set. */
    public String[] getObjectPropertyLines(Object object) {
        return _properties.get(object).entrySet().stream().map(p -> p.getKey() + "=" + p.getValue()).toArray(String[]::new);
    }
}
