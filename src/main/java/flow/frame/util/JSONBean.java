package flow.frame.util;

/**
 * Root of the JSON beans: toString gives the bean as JSON text that JSON.from reads back.
 */
public class JSONBean {

    public JSONBean() {
    }

    @Override
    public String toString() {
        // The text holds every field of the subclass, in the form Gson serializes it.
        return JSON.toJson(this);
    }
}
