/* Stand-in for the host platform's entity type: its properties by name. */
package kd.bos.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class MainEntityType {

    private final Map<String, DynamicProperty> properties = new LinkedHashMap<>();

    public MainEntityType(String... propertyNames) {
        for (String name : propertyNames) {
            properties.put(name, new DynamicProperty(name));
        }
    }

    public Map<String, DynamicProperty> getProperties() {
        return properties;
    }

    public DynamicProperty findProperty(String name) {
        return properties.get(name);
    }
}
