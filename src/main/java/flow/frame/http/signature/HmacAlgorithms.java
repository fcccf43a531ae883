package flow.frame.http.signature;

/**
 * HMAC algorithms; toString gives the JCA name that Mac.getInstance takes.
 */
public enum HmacAlgorithms {

    HMAC_SHA_256("HmacSHA256");

    private final String name;

    HmacAlgorithms(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Mac.getInstance receives this, so it must stay the exact JCA name.
        return name;
    }
}
