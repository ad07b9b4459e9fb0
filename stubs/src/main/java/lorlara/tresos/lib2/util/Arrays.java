/*
 * Stand-in for the host tool's utility library (lorlara.tresos.lib2): array helpers.
 */
package lorlara.tresos.lib2.util;

public class Arrays {

    private Arrays() {
    }

    /**
     * @param ignoreOrder if true, the arrays are equal when they hold the same values in any order
     */
    public static boolean equals(String[] a, String[] b, boolean ignoreOrder) {
        if (a == null || b == null) {
            return a == b;
        }
        if (!ignoreOrder) {
            return java.util.Arrays.equals(a, b);
        }
        String[] sortedA = a.clone();
        String[] sortedB = b.clone();
        java.util.Arrays.sort(sortedA, java.util.Comparator.nullsFirst(java.util.Comparator.naturalOrder()));
        java.util.Arrays.sort(sortedB, java.util.Comparator.nullsFirst(java.util.Comparator.naturalOrder()));
        return java.util.Arrays.equals(sortedA, sortedB);
    }

    public static boolean contains(int[] array, int value) {
        for (int element : array) {
            if (element == value) {
                return true;
            }
        }
        return false;
    }
}
