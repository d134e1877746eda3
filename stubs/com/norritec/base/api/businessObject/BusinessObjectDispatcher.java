package com.norritec.base.api.businessObject;

import com.norritec.base.api.lookup.BusinessObjectActionLookup;

import java.util.HashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;

/**
 * Stand-in for the framework's business object dispatcher. Instead of a database it keeps the
 * instances of each business object in memory, keyed by the text of their <code>id</code> element.
 */
public final class BusinessObjectDispatcher {

    private static final String ID = "id";

    private static final Map<String, Map<String, Document>> INSTANCES = new HashMap<>();

    private BusinessObjectDispatcher() {
        // Prevents instantiation
    }

    /**
     * ADD stores the instance, READ returns it, UPDATE sets the given elements and DELETE removes
     * it and answers null.
     */
    public static synchronized Document execute(Document request, String businessObjectName,
            BusinessObjectActionLookup action, boolean doEntityLookupSecurity) {
        Map<String, Document> instances = INSTANCES.computeIfAbsent(businessObjectName, name -> new HashMap<>());
        String id = request.getRootElement().elementTextTrim(ID);
        if (action == BusinessObjectActionLookup.ADD) {
            if (id == null || id.isEmpty() || instances.containsKey(id)) {
                throw new IllegalArgumentException(businessObjectName + " instance needs a new id, not '" + id + "'");
            }
            instances.put(id, (Document) request.clone());
            return (Document) request.clone();
        }
        Document stored = instances.get(id);
        if (stored == null) {
            throw new IllegalArgumentException("No " + businessObjectName + " instance with id '" + id + "'");
        }
        if (action == BusinessObjectActionLookup.DELETE) {
            instances.remove(id);
            return null;
        }
        if (action == BusinessObjectActionLookup.UPDATE) {
            for (Element given : request.getRootElement().elements()) {
                Element element = stored.getRootElement().element(given.getName());
                if (element == null) {
                    element = stored.getRootElement().addElement(given.getName());
                }
                element.setText(given.getText());
            }
        }
        return (Document) stored.clone();
    }

}
