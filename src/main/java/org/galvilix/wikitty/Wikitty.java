package org.galvilix.wikitty;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Generic object of the store: an id, a version and field values by name.
 */
public class Wikitty {

    protected String id;

    /**
     * 0 until the wikitty is stored, then raised by one on each store.
     */
    protected int version;

    protected Map<String, String> fields = new HashMap<String, String>();

    public Wikitty() {
        this(UUID.randomUUID().toString());
    }

    public Wikitty(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getField(String name) {
        return fields.get(name);
    }

    public void setField(String name, String value) {
        fields.put(name, value);
    }

    /**
     * @return the live map of the fields: a field is removed through it
     */
    public Map<String, String> getFields() {
        return fields;
    }
}
