/*
 * Stand-in for the host tool's data model library (lorlara.tresos.datamodel2): the kind of a resource's content.
 */
package lorlara.tresos.datamodel2.resource;

/**
 * Identified by its id; the id may be null for an unknown type.
 */
public class ContentType {

    private final String m_id;

    public ContentType(String id) {
        m_id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ContentType && java.util.Objects.equals(m_id, ((ContentType)other).m_id);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(m_id);
    }

    @Override
    public String toString() {
        return String.valueOf(m_id);
    }
}
