/*
 * Stand-in for the app's hidden-string decoder of the stored certificate data. The project does
 * not decode its hidden strings: the text is handed back unchanged.
 */
package codec;

public final class CertDecoder {

    public static String decode(String text) {
        return text;
    }
}
