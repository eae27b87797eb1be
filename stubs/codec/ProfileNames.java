/*
 * Stand-in for the app's hidden-string decoder of profile values and literals. The project does
 * not decode its hidden strings: each text is handed back unchanged.
 */
package codec;

public final class ProfileNames {

    public static String decode(String text) {
        return text;
    }

    public static String decodeLiteral(String text) {
        return text;
    }
}
