package lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute;

import lorlara.tresos.datamodel2.data.attribute.IAttribute;
import lorlara.tresos.datamodel2.data.node.INode;
import lorlara.tresos.datamodeldiffer.internal.comparer.diff.DiffType;
import lorlara.tresos.lib2.util.InvalidOperationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This diff type is similar to the {@link AttributeMultiDiff}, except that
 * comment specific matching is performed. If the attribute is modified, an
 * original value and a new value that share the same prefix up to the first
 * colon are reported as one modification instead of a removal and an addition.
 * The resulting child diffs are sorted with the
 * {@link CommentsDiffComparator}.
 */
public class CommentsAttributeMultiDiff extends AttributeMultiDiff {

    /**
     * Constructor for {@code CommentsAttributeMultiDiff} instances. This method
     * just calls {@code super(origNode, origAttr)}.
     * 
     * @param origNode
     *            is the node from the original model
     * @param origAttr
     *            is the attribute from the original model
     */
    public CommentsAttributeMultiDiff(INode origNode, IAttribute origAttr) {
        super(origNode, origAttr);
    }

    @Override
    protected void createChildren() {

        // Use the super class to create the basic subtypes and the subtypes
        // we cannot handle here.
        m_children = new ArrayList<>();

        // If we don't modify an attribute, we use the super class
        if (!DiffType.ATTR_MODIFIED.equals(getSubType())) {
            // Diffs other than modifications use the generic pairing, but they are still sorted
            // like comment diffs.
            super.createChildren();

            Collections.sort(m_children, new CommentsDiffComparator());

            return;
        }

        String[] origValues = this.getAttributeValues();
        // Starts empty so that, if the new values cannot be read, every original value ends up
        // reported as removed.
        String[] newValues = new String[0];

        try {
            newValues = m_newAttr.getValues(m_newNode);
        } catch (InvalidOperationException e) {
            // we only catch this exception to be sure that newValues is initialized
        }

        // create lists for further processing
        List<String> origList = new ArrayList<String>();
        List<String> newList = new ArrayList<String>();

        for (String value : origValues) {
            origList.add(value);
        }

        for (String value : newValues) {
            newList.add(value);
        }

        // find out all unmodified attributes
        List<String> combined = new ArrayList<String>(origList);
        // Keeps only the original values that also appear in the new values, in original order.
        // Each of them is reported as unmodified.
        combined.retainAll(newList);

        for (String value : combined) {

            // It's unmodified, as expected
            m_children.add(new AttributeUnmodified(m_node, this
                    .getAttribute(), value));
        }

        // find out all modified attributes
        List<String> modified = new ArrayList<String>(origList);
        List<String> toMatch = new ArrayList<String>(newList);
        // removeAll drops every occurrence, so only values that differ between the two sides
        // remain for matching.
        modified.removeAll(combined);
        toMatch.removeAll(combined);

        List<String> foundModified = new ArrayList<String>();

        for (String value : modified) {

            // Each new value can be paired at most once, because a matched candidate is taken out
            // of toMatch below.
            String foundMatch = this.findMatch(value, toMatch);

            if (foundMatch != null) {
                toMatch.remove(foundMatch);
                foundModified.add(foundMatch);
                // Both sides of a pair are recorded so that the removed and added passes below
                // skip them.
                foundModified.add(value);

                m_children.add(new AttributeModified(m_node, this
                        .getAttribute(), value, m_newNode, m_newAttr,
                        foundMatch));
            }
        }

        // find out all removed attributes
        List<String> removed = new ArrayList<String>(origList);
        removed.removeAll(newList);
        removed.removeAll(foundModified);

        for (String value : removed) {

            // It's removed
            m_children.add(new AttributeRemoved(m_node, this
                    .getAttribute(), value));
        }

        // find out all added attributes
        List<String> added = new ArrayList<String>(newList);
        added.removeAll(origList);
        added.removeAll(foundModified);

        for (String value : added) {

            // It's added
            m_children.add(new AttributeAdded(m_newNode, m_newNode,
                    m_newAttr, value));
        }

        // sort the label diffs according to the entry number and the language (de, en)
        Collections.sort(m_children, new CommentsDiffComparator());
    }

    private String findMatch(String value, List<String> toMatch) {

        // The prefix includes the colon. For example, "name-de.1[text/plain]: Hallo" gives
        // "name-de.1[text/plain]:". A value without a colon gives an empty prefix, which matches
        // the first remaining new value.
        String matching = value.substring(0, value.indexOf(':') + 1);

        // find the value to modify
        for (String match : toMatch) {

            if (match.startsWith(matching)) {
                return match;
            }
        }

        return null;
    }

}
