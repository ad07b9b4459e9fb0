package lorlara.tresos.datamodeldiffer.internal.comparer.diff.attribute;

import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class can be used as a comparator to order a list of
 * {@link AttributeDiff} diffs. Diffs whose old values match the pattern of
 * field name, language, entry number and format are sorted by the entry
 * number, then language, then format and finally field name. All other diffs
 * are compared by their old values.
 * 
 */
public class CommentsDiffComparator implements Comparator<AttributeDiff> {

    /**
     * Groups are 1 field name, 2 two-letter language, 3 entry number, 4 format such as
     * "text/plain", and 5 the text after the colon. DOTALL lets the text span several lines.
     */
    private static final Pattern FIELD_PATTERN = Pattern.compile(
            "([A-Za-z0-9_]+)-([a-z]{2})[\\.]([0-9]+)[\\[]([a-z]+[/][a-z]+)[\\]]\\s*:\\s*(.*)",
            Pattern.DOTALL | Pattern.MULTILINE);

    @Override
    public int compare(AttributeDiff o1, AttributeDiff o2) {

        // Diffs without an old value sort before all diffs that have one.
        if ((o1.getOldValue() == null) && (o2.getOldValue() == null)) {
            return 0;
        } else if ((o1.getOldValue() != null) && (o2.getOldValue() == null)) {
            return 1;
        } else if ((o1.getOldValue() == null) && (o2.getOldValue() != null)) {
            return -1;
        }

        // Sorting logic: group all fields with same entry together and
        // order Deutsch first
        // ("-de.", compare alphabetically before "-en.") and 1st format before
        // 2nd format.
        Matcher m1 = FIELD_PATTERN.matcher(o1.getOldValue());
        Matcher m2 = FIELD_PATTERN.matcher(o2.getOldValue());

        // we know the pattern only for values which match the pattern
        // all other values cannot be compared by our pattern
        if (m1.matches() && m2.matches()) {
            String entryNumber1 = m1.group(3);
            String entryNumber2 = m2.group(3);

            if (!entryNumber1.equals(entryNumber2)) {
                try {
                    // Entries are compared as numbers so that "9" sorts before "10". A digit
                    // string too large for int throws here and falls back to text comparison. Both
                    // numbers are non-negative ints, so the subtraction cannot overflow.
                    int group1 = Integer.parseInt(entryNumber1);
                    int group2 = Integer.parseInt(entryNumber2);
                    return group1 - group2;
                } catch (Exception ex) {
                    // compare textual
                    return entryNumber1.compareTo(entryNumber2);
                }
            }

            String lang1 = m1.group(2);
            String lang2 = m2.group(2);

            if (!lang1.equals(lang2)) {
                return lang1.compareTo(lang2);
            }

            String format1 = m1.group(4);
            String format2 = m2.group(4);

            if (!format1.equals(format2)) {
                return format1.compareTo(format2);
            }

            String fieldName1 = m1.group(1);
            String fieldName2 = m2.group(1);

            if (!fieldName1.equals(fieldName2)) {
                return fieldName1.compareTo(fieldName2);
            }
        }

        // Reached when either value does not match the pattern, or when all four key groups are
        // equal. The whole value, including the text, then decides.
        return o1.getOldValue().compareTo(o2.getOldValue());
    }
}
