package appsetinfo;

/**
 * The app set id and its scope, as the app set service gave them.
 */
public final class AppSetIdDetails {
    private final String id;
    private final int scope;

    public AppSetIdDetails(String id, int scope) {
        this.id = id;
        this.scope = scope;
    }

    public String getId() {
        return id;
    }

    public int getScope() {
        return scope;
    }
}
